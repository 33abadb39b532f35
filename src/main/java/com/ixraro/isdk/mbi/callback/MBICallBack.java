package com.ixraro.isdk.mbi.callback;

/**
 * Called when MBI has finished its set-up.
 */
public interface MBICallBack {

    /**
     * Called on the thread that ran init, after the uploads were scheduled.
     */
    void onFinished();
}
