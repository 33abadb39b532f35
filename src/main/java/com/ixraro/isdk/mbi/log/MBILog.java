/*
 * Logs the MBI module's messages under the tag "MBI" through one shared instance. Debug lines
 * appear only after setDebug(true), and errors are always logged.
 */
package com.ixraro.isdk.mbi.log;

import android.util.Log;

/**
 * The MBI module's logger; debug lines only in debug mode.
 */
public class MBILog {

    private static final String TAG = "MBI";
    private static final MBILog instance = new MBILog();
    /**
     * False until MBIServiceManager.init passes its debug flag, so d is silent before then.
     */
    private boolean debug;

    public static MBILog getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The exception's text is the message, and the stack trace is logged with it.
     */
    public void e(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
