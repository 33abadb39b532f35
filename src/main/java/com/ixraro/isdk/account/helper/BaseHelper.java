/*
 * Base for sign-in helpers. It supplies a default decoding of error replies, two background
 * reports of bind and unbind events, and empty lifecycle hooks for subclasses to override.
 * onFailed turns an error body into the HTTP status code plus the ErrorEntity client message, or
 * 99999 when decoding fails. sendBindInfo and sendUnBindInfo each start a new thread, skip the
 * request when offline, and post to the user base URL with the caller's channel. Their outcome is
 * only logged, so the caller learns nothing of it.
 */
package com.ixraro.isdk.account.helper;

import android.content.Context;
import android.content.Intent;

import com.ixraro.isdk.account.constant.URLConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.core.entity.ErrorEntity;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 助手类的基类
 * 
 */
public abstract class BaseHelper {

    /**
     * onFailed()的实现
     * 
     * @param context
     * @param statusCode
     * @param content
     * @param listener
     */
    public void onFailed(Context context, int statusCode, String content, RequestListener<?> listener) {
        // For a 400 reply whose ErrorEntity holds the client message "expired", the listener gets
        // 400 and "expired". AccountHelper overrides this method with its own 90003 form.
        LogUtil.d("onFailure:content:" + content);
        try {
            Gson gson = new Gson();
            ErrorEntity bindInfo = gson.fromJson(content, new TypeToken<ErrorEntity>() {
            }.getType());
            // A body that is not JSON, or that parses to null, throws at fromJson or
            // getClient_message, and the catch reports 99999 with the exception message.
            listener.onFailed(statusCode, bindInfo.getClient_message());
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * 发送绑定信息
     * 
     * @param context
     * @param channel
     * @param body
     */
    public void sendBindInfo(final Context context, final String channel, final BindEntity body) {
        // The work runs on its own thread, so the caller returns at once. No listener is taken, so
        // neither success nor failure reaches the caller.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // When offline, the hint is logged and nothing is sent. This method makes no later
                // attempt.
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
                } else {
                    try {
                        // The body carries device_id, open_oid and platform from the BindEntity. A
                        // null value makes put drop that key from the request.
                        JSONObject object = new JSONObject();
                        object.put("device_id", body.getDeviceId());
                        object.put("open_oid", body.getOpenOid());
                        object.put("platform", body.getPlatform());
                        // The post goes to the bind path on getUrlUser(), not on the account URL
                        // that AccountHelper.bind uses, and it uses the caller's channel rather
                        // than AppInfoUtil.getChannelID().
                        HttpUtil.post(context, AppInfoUtil.getUrlUser() + URLConstants.BIND_USER, channel, object,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    LogUtil.d("BaseHelper sendBindInfo get:onStart");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    LogUtil.d("BaseHelper sendBindInfo get:onSuccess");
                                    try {
                                        // The reply is only logged; nothing else is done with it.
                                        if (responseBody != null) {
                                            String content = new String(responseBody);
                                            LogUtil.d("onSuccess:content:" + content);
                                        } else {
                                            LogUtil.e("ResponseBody is null.");
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                        Throwable error) {
                                    LogUtil.d("BaseHelper sendBindInfo post:onFailure");
                                    if (responseBody != null) {
                                        String content = new String(responseBody);
                                        LogUtil.d("onFailure:content:" + content);
                                    } else {
                                        LogUtil.d("ResponseBody is null.");
                                    }
                                }
                            });
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }
        }).start();
    }

    /**
     * Follows sendBindInfo for the unbind path, with the same three fields, its own thread, an
     * offline check and an outcome that is only logged.
     */
    public void sendUnBindInfo(final Context context, final String channel, final BindEntity body) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!NetWorkUtil.isNetworkConnected(context)) {
                    LogUtil.e(context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
                } else {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("device_id", body.getDeviceId());
                        object.put("platform", body.getPlatform());
                        object.put("open_oid", body.getOpenOid());
                        // Unbind reports also go to the user base URL, with the caller's channel.
                        HttpUtil.post(context, AppInfoUtil.getUrlUser() + URLConstants.UNBIND_USER, channel, object,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    LogUtil.d("BaseHelper sendUnBindInfo get:onStart");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    LogUtil.d("BaseHelper sendUnBindInfo get:onSuccess");
                                    try {
                                        if (responseBody != null) {
                                            String content = new String(responseBody);
                                            LogUtil.d("onSuccess:content:" + content);
                                        } else {
                                            LogUtil.e("ResponseBody is null.");
                                        }
                                    } catch (Exception e) {
                                        LogUtil.e(e);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                        Throwable error) {
                                    LogUtil.d("BaseHelper sendUnBindInfo post:onFailure");
                                    if (responseBody != null) {
                                        String content = new String(responseBody);
                                        LogUtil.d("onFailure:content:" + content);
                                    } else {
                                        LogUtil.d("ResponseBody is null.");
                                    }
                                }
                            });
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            }
        }).start();
    }

    /**
     * The steps a sign-in helper may take; a helper without one of them does nothing there.
     */
    public void init(Context context) {
    }

    /**
     * The hooks from here down are empty in the base, so a subclass that does not override one
     * does nothing at that step. The base ignores isBind and isUnBind.
     */
    public void login(Context context, boolean isBind, RequestListener<String> listener) {
    }

    public void logout(Context context, boolean isUnBind) {
    }

    /**
     * A logout overload without a Context. Like the other logout, it is empty in the base.
     */
    public void logout(boolean isUnBind) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The base answers false, so a helper that does not override this method reads as not
     * connected.
     */
    public boolean isConnected() {
        return false;
    }
}
