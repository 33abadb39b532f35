package com.ixraro.isdk.core.utils;

/**
 * Finds the app's resources by name, so the SDK holds no R of its own.
 */
public class ResourcesUtil {

    /**
     * The id of the string resource of this name; AppInfoUtil.init must have run.
     */
    public static int getString(String name) {
        // getIdentifier gives 0 when the app has no string of this name.
        return AppInfoUtil.context.getResources().getIdentifier(name, "string",
                AppInfoUtil.context.getPackageName());
    }
}
