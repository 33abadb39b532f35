package com.ixraro.ht.tool;

import android.content.Context;

/**
 * The game's local notifications.
 */
public class NotificationSystem {

    private static final NotificationSystem instance = new NotificationSystem();

    public static NotificationSystem getInstance() {
        return instance;
    }

    public void setNotificationManager(Context context, int id, String message, long timer, boolean repeating,
            boolean flag) {
    }

    public void cancelNotificationManager(Context context) {
    }
}
