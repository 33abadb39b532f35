/*
 * Logs the outcome of token registration when RegistrationIntentService broadcasts completion, by
 * reading the flag that service writes to default shared preferences. One instance is shared, so
 * GcmTokenHelper registers and later unregisters the same object.
 */
package com.ixraro.isdk.gcm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.gcm.constant.QuickstartPreferences;

public class RegistrationBroadcastReceiver extends BroadcastReceiver {

    private static RegistrationBroadcastReceiver ourInstance = new RegistrationBroadcastReceiver();

    public static RegistrationBroadcastReceiver getInstance() {
        return ourInstance;
    }

    private RegistrationBroadcastReceiver() {
    }

    /**
     * 接收令牌成功或失败的广播
     * @param context 上下文
     * @param intent intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the flag was never written, so a missing entry logs as a failure.
        // True means the token was obtained and the topics subscribed; the upload thread may not
        // have finished.
        boolean sentToken = sharedPreferences.getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
        if (sentToken) {
            LogUtil.d("get token result success");
        } else {
            LogUtil.d("get token result failed");
        }
    }
}
