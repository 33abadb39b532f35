package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app event logging: only notes that the app is active.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.d("AppEventsLogger", "deactivateApp");
    }
}
