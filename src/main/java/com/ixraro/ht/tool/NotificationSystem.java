package com.ixraro.ht.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The game's local notification: the alarm service wakes NotificationReceiver timer seconds after
 * it is set (again every timer seconds when repeating), which shows the message. The timer data
 * is kept in the "LOH" preferences.
 */
public class NotificationSystem {

    static final String PREFERENCES = "LOH";
    private static final NotificationSystem instance = new NotificationSystem();

    public static NotificationSystem getInstance() {
        return instance;
    }

    public void setNotificationManager(Context context, int id, String message, long timer, boolean repeating,
            boolean flag) {
        // timer is in seconds; timer 3600 fires one hour from now. The product is long arithmetic
        // because timer is long.
        long triggerAt = System.currentTimeMillis() + timer * 1000;
        // commit writes before returning, so the data is stored before the alarm can fire and the
        // receiver reads it.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt("id", id)
                .putString("message", message).putLong("timer", timer).putBoolean("repeating", repeating)
                .putBoolean("flag", flag).putLong("triggerAt", triggerAt).commit();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (repeating) {
            // After the first trigger it fires again every timer seconds, e.g. 3600 gives an
            // interval of 3600000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, timer * 1000, alarm(context));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarm(context));
        }
    }

    /**
     * Only the alarm is cancelled; the stored preferences are left as they are.
     */
    public void cancelNotificationManager(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context));
    }

    /**
     * Same request code, intent and flag on every call, so cancel finds the set alarm and a new
     * set replaces the earlier one.
     */
    private static PendingIntent alarm(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
