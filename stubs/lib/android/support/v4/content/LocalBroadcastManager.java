package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's LocalBroadcastManager (the served support-v4 lacks the
 * calls used here): broadcasts inside the app, handed to matching receivers on the main thread.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> receivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Object[] { receiver, filter });
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.removeIf(entry -> entry[0] == receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (final Object[] entry : receivers) {
            // Only the action is matched here, unlike the support library, which uses
            // IntentFilter.match on the action, type, data, scheme and categories, so filters
            // needing categories or a data type still receive.
            if (((IntentFilter) entry[1]).matchAction(intent.getAction())) {
                matched = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((BroadcastReceiver) entry[0]).onReceive(appContext, intent);
                    }
                });
            }
        }
        return matched;
    }
}
