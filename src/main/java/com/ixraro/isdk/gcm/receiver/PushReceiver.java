package com.ixraro.isdk.gcm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixraro.isdk.core.callback.ISDKStringCallback;

/**
 * Hands a push message that arrives while the game is in front (ISDK_PUSH_BROADCAST, its "msg")
 * to the game's callback.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * One shared instance, so the same receiver object is handed out each time.
     */
    private static final PushReceiver instance = new PushReceiver();
    /**
     * Static: the callback set last serves every instance, including any the system makes.
     */
    private static ISDKStringCallback<String> receiverCallback;

    public static PushReceiver getInstance() {
        return instance;
    }

    public static void setReceiverCallback(ISDKStringCallback<String> callback) {
        receiverCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a callback the message is dropped.
        if (receiverCallback != null) {
            receiverCallback.finish(intent.getStringExtra("msg"));
        }
    }
}
