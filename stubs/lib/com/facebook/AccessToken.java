package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * The signed-in user's token, set by the sign-in screen.
 */
public final class AccessToken {

    private static AccessToken current;
    private final String token;

    AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
