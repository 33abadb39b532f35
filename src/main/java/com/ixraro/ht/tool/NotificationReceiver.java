/*
 * Reads the message and id from the shared "LOH" preferences when the broadcast arrives and posts
 * a notification under that id. The notification uses the app's icon and label, and tapping it
 * starts the package's launch activity and dismisses it.
 */
package com.ixraro.ht.tool;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.ixraro.isdk.core.utils.AppInfoUtil;

/**
 * Shows the local notification that NotificationSystem set, when its alarm fires; it opens the
 * game. Nothing is shown once stopLocalPush has cleared the timer data.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences(NotificationSystem.PREFERENCES, Context.MODE_PRIVATE);
        String message = preferences.getString("message", null);
        // getString falls back to null only when no message key is stored, so a missing key ends
        // the broadcast without posting.
        if (message == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // updating its intent rather than creating another.
        PendingIntent open = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id falls back to 0. Posting again under an id already shown replaces that
        // notification instead of adding a second one.
        manager.notify(preferences.getInt("id", 0), new NotificationCompat.Builder(context)
                .setSmallIcon(AppInfoUtil.getIcon(context))
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message).setAutoCancel(true).setContentIntent(open).build());
    }
}
