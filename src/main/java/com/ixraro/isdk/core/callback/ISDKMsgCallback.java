package com.ixraro.isdk.core.callback;

/**
 * Hands a message (such as the banner's) to the game.
 */
public interface ISDKMsgCallback {

    /**
     * Receives both banner actions and error text as plain strings.
     */
    void getMsg(String msg);
}
