package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's sign-in ways.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, WEB_ONLY
}
