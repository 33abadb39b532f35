/*
 * Obtains the push token for the sender id read from app meta-data, uploads it to the registration
 * URL, subscribes it to the fixed topic list, and records the outcome in default shared
 * preferences. The stored PUSH_TOKEN is what GcmReceiveMsgListenerService sends back with each
 * receipt, and SENT_TOKEN_TO_SERVER is what RegistrationBroadcastReceiver logs. Whatever happens,
 * it ends by broadcasting REGISTRATION_COMPLETE locally. As an IntentService, onHandleIntent runs
 * on a worker thread, so the blocking token and subscription calls run off the main thread.
 */
package com.ixraro.isdk.gcm.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.gcm.constant.DeviceAndSystemInfo;
import com.ixraro.isdk.gcm.constant.QuickstartPreferences;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取token并上报服务器、订阅主题的服务
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each entry is prefixed with "/topics/", so "global" is subscribed as "/topics/global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        // TAG names the IntentService's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("start get token ： "+AppInfoUtil.getMetaData(QuickstartPreferences.GCMSENDID));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token;
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // A blocking call. An exception here, in subscribing or in storing the results jumps
            // to the catch, which records failure.
            token = instanceID.getToken(AppInfoUtil.getMetaData(QuickstartPreferences.GCMSENDID),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            LogUtil.d("token is :"+token);

            // 将令牌上传给服务器
            sendRegistrationToServer(this,token);
            // 订阅主题
            subscribeTopics(token);

            // Reached only after the token call and the topic subscription succeed. The upload
            // thread started above may still be running, so true does not mean the server accepted
            // the token.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true).apply();
            //存起来，用于反馈给服务器消息收到了
            sharedPreferences.edit().putString(QuickstartPreferences.PUSH_TOKEN, token).apply();
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            // Only the flag is rewritten on failure, so any PUSH_TOKEN stored by an earlier
            // successful run stays in place. If subscription fails, the upload has already been
            // started.
            sharedPreferences.edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
        // 广播通知注册已完成
        Intent registrationComplete = new Intent(QuickstartPreferences.REGISTRATION_COMPLETE);
        // Sent after both success and failure; receivers read the flag to tell which happened.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * 发送token至服务器
     *
     * @param context 上下文
     * @param token   分配的token号
     */
    private void sendRegistrationToServer(final Context context, final String token) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload is skipped when offline, and nothing here retries it.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put(DeviceAndSystemInfo.DeviceId, SystemUtils.getDeviceId(context));
                    params.put(DeviceAndSystemInfo.Token, token);
                    params.put(DeviceAndSystemInfo.AppKey, AppInfoUtil.getAppKey());
                    params.put(DeviceAndSystemInfo.GameVersion, "");
                    params.put(DeviceAndSystemInfo.Language, SystemUtils.getDeviceLanguage());
                    params.put(DeviceAndSystemInfo.System, DeviceAndSystemInfo.System_Android);
                    params.put(DeviceAndSystemInfo.SystemVersion, SystemUtils.getDeviceSystem());
                    // Here channel is the string "2", while the receipt request sends the long 2.
                    params.put(DeviceAndSystemInfo.Channel, DeviceAndSystemInfo.Channel_Android);
                    params.put(DeviceAndSystemInfo.TimeZone, SystemUtils.getDeviceTimeZone());
                    // The handler only logs, and it includes the status code only on failure.
                    HttpUtil.post(context, AppInfoUtil.getRegistPushUrl(), "channel", params, false, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            LogUtil.d("send token to server:onStart" );
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtil.d("send token to server:onSuccess" );
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            LogUtil.d("send token to server:onFailure " + statusCode);
                        }
                    });
                } catch (Exception e) {
                    // JSON or request-building errors are logged and the upload is dropped.
                    LogUtil.e(e);
                }

            }
        })).start();

    }

    /**
     * 为给定token订阅主题列表
     *
     * @param token 分配到的registration token
     * @throws IOException
     */
    private void subscribeTopics(String token) throws IOException {
        // Subscribing blocks, and its IOException propagates to onHandleIntent, which records
        // failure.
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("RegistrationIntentService is destroy");
    }
}
