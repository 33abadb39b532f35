package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * An error of the sign-in or dialog screens.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
