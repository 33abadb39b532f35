/*
 * Filled through the setters and serialized by Gson with the field names as keys (id, name, photo,
 * profile, token). Fields never set are dropped, since Gson skips nulls by default.
 */
package com.ixraro.isdk.account.entity;

import com.google.gson.Gson;

/**
 * The signed-in Google Plus user.
 */
public class GooglePlusAccountEntity {

    private String id;
    private String name;
    private String photo;
    private String profile;
    private String token;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
