/*
 * Gathers device facts, mostly from the MBI SystemUtils, and shows the SDK's dialogs. The rating
 * dialog counts each answer in the rate preferences file and, on OK, opens the store page through
 * openPage. getRateTimes reads those counts back.
 */
package com.ixraro.isdk.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixraro.isdk.game.ISDKPlatform;

import java.util.Locale;

/**
 * Device facts, the SDK's dialogs and the way to the app's store page.
 */
public class SystemUtils {

    /**
     * The preferences file that holds one counter per rate answer, keyed by the answer's int as
     * text.
     */
    private static final String FILE_SP_RATE = "isdkSpRate";

    public static String getDeviceId(Context context) {
        // Uses the MBI device id, so the core SDK and the BI logs report the same id.
        return com.ixraro.isdk.mbi.util.SystemUtils.getDeviceId(context);
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceSystem() {
        return com.ixraro.isdk.mbi.util.SystemUtils.getSystemVersion();
    }

    public static String getDeviceTimeZone() {
        return com.ixraro.isdk.mbi.util.SystemUtils.getDeviceTimeZone();
    }

    public static void showSystemDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
        // The dialog has only an OK button, and the listener is called when it is pressed.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    /**
     * Asks the player to rate the game; each answer is counted under PROTOCOL_KEY_RATEOK or
     * PROTOCOL_KEY_RATECANCEL, and OK opens the store page.
     */
    public static void showGooglePlayStoreWithDialog(final Context context) {
        // The message is looked up by resource name, so the app must define the string
        // isdk_rate_dialog.
        new AlertDialog.Builder(context).setMessage(context.getString(ResourcesUtil.getString("isdk_rate_dialog")))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is counted before the store opens, so it is kept even if
                        // opening the page throws.
                        countRate(context, ISDKPlatform.PROTOCOL_KEY_RATEOK);
                        showGooglePlayStoreWithoutDialog(context);
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        countRate(context, ISDKPlatform.PROTOCOL_KEY_RATECANCEL);
                    }
                }).show();
    }

    public static void showGooglePlayStoreWithoutDialog(Context context) {
        // The market scheme with the app's own package name opens this app's details page in the
        // store app.
        openPage(context, "market://details?id=" + context.getPackageName());
    }

    /**
     * Opens the page at the address in the app that shows it (the store, a browser).
     */
    public static void openPage(Context context, String uri) {
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
        // Activity, such as the application context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static int getRateTimes(Context context, int key) {
        // A key that was never counted reads as 0.
        return context.getSharedPreferences(FILE_SP_RATE, Context.MODE_PRIVATE).getInt(String.valueOf(key), 0);
    }

    private static void countRate(Context context, int key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_SP_RATE, Context.MODE_PRIVATE);
        // Reads the current count and writes it back plus one; a count of 2 becomes 3. The read
        // and write are not one step, so two taps at the same moment could count once.
        sp.edit().putInt(String.valueOf(key), sp.getInt(String.valueOf(key), 0) + 1).commit();
    }

    /**
     * The new version comes from the store: its page is opened.
     */
    public static void getNewVersion(Context context) {
        showGooglePlayStoreWithoutDialog(context);
    }
}
