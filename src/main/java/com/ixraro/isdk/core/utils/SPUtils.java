/*
 * Reads and writes the SDK's SharedPreferences: any named file in bulk, and the token and uid in
 * the fixed account file. Every write uses commit, so it is on disk before the call returns.
 */
package com.ixraro.isdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK's preferences: any file as a map, and the account's token and uid.
 */
public class SPUtils {

    /**
     * The account file, shared by the token and uid accessors through get and set.
     */
    private static final String FILE_ACCOUNT = "isdkAccount";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_UID = "uid";

    public static Map<String, Object> getSP(Context context, String file) {
        // getAll returns every entry with the type it was stored with; the cast does not convert
        // values, so a caller may find strings, ints or booleans.
        return (Map<String, Object>) context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Saves the map's entries as strings; other entries of the file stay.
     */
    public static void saveSP(Context context, String file, Map<String, Object> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Each value is stored through String.valueOf, so an Integer 5 is kept as "5" and a
            // null value becomes the text "null".
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.commit();
    }

    public static String getTokenSP(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static void setTokenSP(Context context, String token) {
        set(context, KEY_TOKEN, token);
    }

    /**
     * The kept uid, or "" when there is none.
     */
    public static String getUidSP(Context context) {
        return get(context, KEY_UID);
    }

    public static void setUidSP(Context context, String uid) {
        set(context, KEY_UID, uid);
    }

    private static String get(Context context, String key) {
        // A key that was never set reads as "", so callers test for an empty string rather than
        // null.
        return context.getSharedPreferences(FILE_ACCOUNT, Context.MODE_PRIVATE).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        context.getSharedPreferences(FILE_ACCOUNT, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
