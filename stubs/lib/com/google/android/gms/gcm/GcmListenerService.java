package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for GCM's message service: a push delivered to the app reaches onMessageReceived with
 * its sender and data.
 */
public abstract class GcmListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    /**
     * A push arrives as an intent whose extras are its data and whose "from" extra is its sender.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String from = data.getString("from", "");
        data.remove("from");
        // Called on the main thread here, unlike GCM's background thread.
        onMessageReceived(from, data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
