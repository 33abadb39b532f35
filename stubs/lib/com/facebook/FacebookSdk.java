package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt):
 * Keeps the application context that the stand-in screens start from.
 */
public final class FacebookSdk {

    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
