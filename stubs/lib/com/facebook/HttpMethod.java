package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
 */
public enum HttpMethod {
    GET, POST, DELETE
}
