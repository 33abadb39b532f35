/*
 * Keeps the current profile only in a static field, with no stored copy across restarts, and tells
 * the trackers of each change.
 */
package com.facebook;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * The signed-in user.
 */
public final class Profile {

    private static Profile current;
    private final String id;
    private final String name;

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
