/*
 * Thin wrappers over android.util.Log that tag every SDK message "ISDK"; the Throwable overload
 * also logs the stack trace.
 */
package com.ixraro.isdk.core.utils;

import android.util.Log;

/**
 * The SDK's logger.
 */
public class LogUtil {

    private static final String TAG = "ISDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
