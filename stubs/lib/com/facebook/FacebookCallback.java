package com.facebook;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * The outcome of a screen.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
