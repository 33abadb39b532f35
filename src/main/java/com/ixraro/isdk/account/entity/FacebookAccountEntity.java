/*
 * Filled field by field through the setters, then turned into JSON by Gson, whose keys are the
 * field names (id, name, token, linkUri, profilePictureUri). Gson leaves null fields out by
 * default, so setters never called produce no key.
 */
package com.ixraro.isdk.account.entity;

import com.google.gson.Gson;

/**
 * The signed-in Facebook user.
 */
public class FacebookAccountEntity {

    private String id;
    private String name;
    private String token;
    private String linkUri;
    private String profilePictureUri;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public void setProfilePictureUri(String profilePictureUri) {
        this.profilePictureUri = profilePictureUri;
    }

    /**
     * Renaming a field changes its JSON key.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
