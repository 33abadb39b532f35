package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here.
 */
public enum HttpMethod {
    GET, POST, DELETE
}
