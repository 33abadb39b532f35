package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here. The outcome of a screen.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
