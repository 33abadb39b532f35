/*
 * Starts push registration. It first checks that Play services are usable, and only then starts
 * RegistrationIntentService to fetch and upload the token. In every case it then registers the
 * shared RegistrationBroadcastReceiver with the local broadcast manager for the completion action.
 * onPause unregisters the receiver held in the instance field, so it only has an effect after
 * getAndSendTokenToServer has run.
 */
package com.ixraro.isdk.gcm.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.gcm.constant.QuickstartPreferences;
import com.ixraro.isdk.gcm.receiver.RegistrationBroadcastReceiver;
import com.ixraro.isdk.gcm.service.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GcmTokenHelper {
    /**
     * Created eagerly at class load, and nothing shown resets it, so getInstance's double check
     * always finds it set and returns this object.
     */
    private static GcmTokenHelper instance  = new GcmTokenHelper();
    /**
     * Set by registerReceiver and read by onPause; it stays null until getAndSendTokenToServer has
     * run.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    public static GcmTokenHelper getInstance(){
        if(instance == null){
            synchronized(GcmTokenHelper.class){
                if (instance == null) {
                    instance = new GcmTokenHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 开始获取token并发送给服务器端
     */
    public void getAndSendTokenToServer(Context context) {
        LogUtil.d("start check Device");
        if (checkPlayServices(context)) {
            LogUtil.d("Device is ok and start get token");
            Intent intent = new Intent(context, RegistrationIntentService.class);
            context.startService(intent);
        }
        // The receiver is registered even when the check fails and no service is started, so in
        // that case this call produces no completion broadcast for it.
        registerReceiver(context);
    }


    private void registerReceiver(Context context){
        mRegistrationBroadcastReceiver = RegistrationBroadcastReceiver.getInstance();
        LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    /**
     * 取消广播接收器
     * @param context 上下文
     */
    public void onPause(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    /**
     * 检验设备是否支持提供服务
     *
     * @param context 上下文
     * @return 成功返回true, 失败返回false
     */
    private boolean checkPlayServices(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS returns false. When the error is user-resolvable, a dialog
        // is shown first, which requires context to be an Activity because of the cast.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                LogUtil.d("device is not support gcm");
                apiAvailability.getErrorDialog((Activity) context, resultCode,
                        QuickstartPreferences.PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtil.d("device is not support gcm");
            }
            return false;
        }
        LogUtil.d("device is support gcm");
        return true;
    }
}
