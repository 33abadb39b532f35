package com.ixraro.isdk.core.listener;

/**
 * The result of a request inside the SDK: a code and its content, or an error code and message.
 */
public interface RequestListener<T> {

    void onSuccess(int code, T content);

    /**
     * A failure carries only text; typed content comes only with success.
     */
    void onFailed(int errorCode, String content);
}
