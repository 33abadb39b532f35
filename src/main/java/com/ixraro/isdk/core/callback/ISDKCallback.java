package com.ixraro.isdk.core.callback;

import com.ixraro.isdk.core.exception.ISDKException;

/**
 * The answer of an SDK call to the game.
 */
public interface ISDKCallback<T> {

    void onSuccess(T result);

    /**
     * e.toString() gives the {"code","message"} JSON the game sees.
     */
    void onError(ISDKException e);
}
