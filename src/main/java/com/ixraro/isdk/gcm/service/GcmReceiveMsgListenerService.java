/*
 * Handles each incoming push. It reads message, sendId and title from the payload. When the app's
 * process is in the foreground, it forwards the message to the app by local broadcast; otherwise
 * it posts a system notification that opens the app's launcher activity. In both cases it then
 * reports receipt to the reply URL, sending the message id with the token that
 * RegistrationIntentService stored under PUSH_TOKEN. The report runs on a new thread, so the
 * callback returns without waiting for network work.
 */
package com.ixraro.isdk.gcm.service;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.gcm.constant.DeviceAndSystemInfo;
import com.ixraro.isdk.gcm.constant.QuickstartPreferences;
import com.google.android.gms.gcm.GcmListenerService;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GcmReceiveMsgListenerService extends GcmListenerService {

    private static final String TAG = "GcmReceiveMsg";

    /**
     * 收到推送消息时调用，将消息交给app或通知栏，并向服务器反馈
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Any of these keys may be absent from the payload, in which case its value is null and is
        // passed on as null.
        String message = data.getString("message");
        final String message_id = data.getString("sendId");
        String title = data.getString("title");

        // Both branches are empty, so topic messages and direct messages are handled the same way.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        //根据app是否在前台通过不同渠道将消息发送出去
        if (isRunningForeground()) {
            LogUtil.d("App is Running Foreground");
            try {
                Intent onSendPushMsg = new Intent("android.intent.action.ISDK_PUSH_BROADCAST");
                onSendPushMsg.putExtra("msg", message);
                // PushReceiver gets this only while GcmManager.init has it registered for the same
                // action. With no receiver registered, sendBroadcast returns false and nothing is
                // shown.
                LocalBroadcastManager.getInstance(this).sendBroadcast(onSendPushMsg);
                LogUtil.d("send pushMessage to app");
            } catch (Exception ex) {
                Log.d("isdk", "send Notification");
                sendNotification(title, message);
            }
        } else {
            Log.d("isdk", "send Notification");
            sendNotification(title, message);
        }

        //发送消息接收反馈给服务器
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty if registration never stored a token; the receipt is still sent with the empty
        // value.
        final String token = sharedPreferences.getString(QuickstartPreferences.PUSH_TOKEN, "");
        sendReceiverMsgToServer(this, message_id, token);
    }


    /**
     * 发送消息接收反馈给服务器
     *
     * @param context   上下文
     * @param message_id GCM服务分配给此条消息的ID
     * @param token     GCM服务分配给此用户的token
     */
    private void sendReceiverMsgToServer(final Context context, final String message_id,
                                         final String token) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                AppInfoUtil.init(context); //加载appKey等基本信息
                // With no network the receipt is dropped and not retried.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    Log.e("isdk", " network error!");
                    return;
                }
                try { //准备数据并发送
                    JSONObject params = new JSONObject();
                    params.put(DeviceAndSystemInfo.SendId, message_id);
                    params.put(DeviceAndSystemInfo.DeviceId, SystemUtils.getDeviceId(context));
                    params.put(DeviceAndSystemInfo.Token, token);
                    params.put(DeviceAndSystemInfo.AppKey, AppInfoUtil.getAppKey());
                    params.put(DeviceAndSystemInfo.GameVersion, "");
                    params.put(DeviceAndSystemInfo.Language, SystemUtils.getDeviceLanguage());
                    params.put(DeviceAndSystemInfo.System, DeviceAndSystemInfo.System_Android);
                    params.put(DeviceAndSystemInfo.SystemVersion, SystemUtils.getDeviceSystem());
                    // Unlike the registration request, this sends channel as the long 2 rather
                    // than the string Channel_Android, and it adds sendId.
                    params.put(DeviceAndSystemInfo.Channel, 2L);
                    params.put(DeviceAndSystemInfo.TimeZone, SystemUtils.getDeviceTimeZone());

                    // The response handler only logs, so a failed receipt is not retried.
                    HttpUtil.post(context, AppInfoUtil.getReplyPushUrl(), "channel", params, false, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            Log.d("isdk", "send reply to server:onStart");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.d("isdk", "send token to server:onSuccess");
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.d("isdk", "send token to server:onFailure");
                        }
                    });

                } catch (Exception e) {
                    // JSON or request-building errors are logged and the receipt is dropped.
                    Log.e("isdk", e.toString());
                }
            }
        })).start();
    }

    /**
     * 系统通知栏显示消息
     *
     * @param title   消息标题
     * @param message GCM端传来的消息
     */
    private void sendNotification(String title, String message) {
        // Stays empty when no launcher activity of this package is found.
        String launcherClassName = "";
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
        for (int index = 0; index < apps.size(); index++) {
            if (apps.get(index).activityInfo.packageName.equals(getPackageName())) {
                launcherClassName = apps.get(index).activityInfo.name;
                break;
            }
        }
        Intent launchIntent = null;
        try {
            // The launcher activity of this package is matched by its package, since its class
            // name need not contain the package name.
            launchIntent = new Intent(this, Class.forName(launcherClassName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing launcher activity to the top and closes the
        // activities above it, instead of stacking a new copy.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // slot.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(AppInfoUtil.getIcon(this))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means each new push replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }


    /**
     * 判断游戏是否在前台
     * @return 返回true说明再前台，反之则再后台
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The app's process is in the foreground while one of its activities is shown; its tasks
        // are listed in the background too.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Returns true only for a process whose name equals the package name and whose importance
        // is exactly IMPORTANCE_FOREGROUND. Visible but lower importance levels count as
        // background.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
            if (runningAppProcessInfo.processName.equals(this.getPackageName())
                    && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        Log.d("isdk", "GcmReceiveMsgListenerService is destroy");
        super.onDestroy();
    }
}
