package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here. The signed-in user and the friends that the sign-in screen gave.
 */
public final class Profile {

    private static Profile current;
    private final String id;
    private final String name;
    final List<String[]> friends = new ArrayList<>();

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyChanged(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getLinkUri() {
        return Uri.parse("https://www.facebook.com/" + id);
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
