/*
 * Reads device and app facts for the BI records from Settings, PackageManager, Build, display
 * metrics, the file system and the default time zone. Only getDeviceId writes anything: the
 * fallback id in the "mbiDevice" preferences.
 */
package com.ixraro.isdk.mbi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device facts for the BI logs.
 */
public class SystemUtils {

    /**
     * ANDROID_ID, or, where the device has none, an id made once and kept in preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the stored id.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("mbiDevice", Context.MODE_PRIVATE);
            id = sp.getString("deviceId", null);
            if (id == null) {
                // A random UUID is made only when none is stored yet, and it is saved before
                // returning so every later call gives the same id.
                id = UUID.randomUUID().toString();
                sp.edit().putString("deviceId", id).commit();
            }
        }
        return id;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An app that cannot find its own package info reports "" as its version name.
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Pixel size of the current display metrics, so height and width swap when the orientation
     * changes.
     */
    public static int getScreenHeightSize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the device is rooted: an su binary on one of the usual paths.
     */
    public static boolean getRootAuth() {
        // Checks three fixed paths only; an su binary elsewhere is not found.
        for (String dir : new String[] { "/system/bin/", "/system/xbin/", "/sbin/" }) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getDeviceTimeZone() {
        // Returns the zone id, not an offset, so a zone keeps one name across daylight saving
        // changes.
        return TimeZone.getDefault().getID();
    }
}
