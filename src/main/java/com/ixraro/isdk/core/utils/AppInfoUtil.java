/*
 * init must run before any getter; CheckUtil.checkInit calls it. It stores the application context
 * and the manifest's meta-data bundle in static fields that every getter reads through
 * getMetaData. Before init, or when the manifest declares no meta-data, the empty bundle makes
 * every getter return null.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings, read from the manifest's meta-data.
 */
public class AppInfoUtil {

    static Context context;
    private static Bundle metaData = new Bundle();

    public static void init(Context ctx) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by this static field.
        context = ctx.getApplicationContext();
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // When the manifest has no meta-data, the previous bundle stays in place instead of
            // being replaced by null.
            if (data != null) {
                metaData = data;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * The meta-data value as a string (aapt keeps numbers as numbers), or null when absent.
     */
    public static String getMetaData(String key) {
        // A channel id written as the number 1001 comes back as "1001".
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getChannelID() {
        return getMetaData("isdk.channel_id");
    }

    public static String getMediaChannelID() {
        return getMetaData("isdk.media_channel_id");
    }

    public static String getDebugMode() {
        return getMetaData("isdk.debug_mode");
    }

    public static String getUrlAccount() {
        return getMetaData("isdk.url_account");
    }

    public static String getUrlUser() {
        return getMetaData("isdk.url_user");
    }

    public static String getAppKey() {
        return getMetaData("mbi.app_key");
    }

    public static String getRegistPushUrl() {
        return getMetaData("isdk.url_push_regist");
    }

    public static String getReplyPushUrl() {
        return getMetaData("isdk.url_push_reply");
    }

    public static int getIcon(Context ctx) {
        // The application's icon resource id, read directly; 0 when the manifest sets no icon.
        return ctx.getApplicationInfo().icon;
    }
}
