package com.ixraro.isdk.core.callback;

/**
 * Called once when a value (such as the push token) is ready.
 */
public interface ISDKStringCallback<T> {

    /**
     * The result type is set by the caller; it need not be a string.
     */
    void finish(T result);
}
