package com.ixraro.isdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Refuses bad input to the SDK's entry points and makes the settings ready.
 */
public class CheckUtil {

    /**
     * ISDKPlatform.init needs an Activity and a bundle.
     */
    public static void checkInit(Context context, Bundle bundle) {
        // instanceof is false for null too, so a null context is refused here with the Activity
        // message.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be an Activity");
        }
        if (bundle == null) {
            throw new IllegalArgumentException("bundle must not be null");
        }
        // Settings are read only once both checks pass; a refused call leaves AppInfoUtil as it
        // was.
        checkInit(context);
    }

    public static void checkInit(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        AppInfoUtil.init(context);
    }
}
