package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here. An error of the sign-in or dialog screens.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
