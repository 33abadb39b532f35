/*
 * Entry point for the push module. init registers the PushReceiver singleton for the in-app push
 * action, hands it the caller's callback, and then starts token registration through
 * GcmTokenHelper. onPause unregisters only the registration receiver, while onDestroy unregisters
 * the push receiver, so pushed messages still reach the app between pause and destroy.
 */
package com.ixraro.isdk.gcm.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixraro.isdk.core.callback.ISDKStringCallback;
import com.ixraro.isdk.gcm.helper.GcmTokenHelper;
import com.ixraro.isdk.gcm.receiver.PushReceiver;

public class GcmManager {

    private static GcmManager instance = new GcmManager();
    /**
     * Kept static so onDestroy can unregister the same receiver that init registered.
     */
    private static PushReceiver pushReceiver;

    public static GcmManager getInstance() {
        if (instance == null) {
            synchronized (GcmManager.class) {
                if (instance == null) {
                    instance = new GcmManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, ISDKStringCallback callback) {
        //注册推送接收器
        pushReceiver = PushReceiver.getInstance();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ISDK_PUSH_BROADCAST");
        // This action string must match the one GcmReceiveMsgListenerService broadcasts when the
        // app is in the foreground.
        LocalBroadcastManager.getInstance(context).registerReceiver(pushReceiver, intentFilter);
        PushReceiver.setReceiverCallback(callback);

        //启动注册
        GcmTokenHelper.getInstance().getAndSendTokenToServer(context);
    }

    public void onPause(Context context) {
        GcmTokenHelper.getInstance().onPause(context);
    }

    public void onResume(Context context) {

    }

    public void onDestroy(Context context) {
        try{
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pushReceiver);
        }catch(IllegalArgumentException e){
            // An IllegalArgumentException from unregistering is logged and dropped, so onDestroy
            // does not throw.
            Log.d("GCM","onDestroy pushReceiver exception");
        }
    }
}
