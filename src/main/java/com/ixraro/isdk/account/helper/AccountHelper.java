/*
 * Sends account requests as JSON posts through HttpUtil and turns each reply into a listener or
 * callback result: registration by device, binding and unbinding of a third-party login, token
 * switching, and open-id lookup. Each request URL is AppInfoUtil.getUrlAccount() plus a path, sent
 * with AppInfoUtil.getChannelID(). Replies arrive later in an AsyncHttpResponseHandler. In the
 * RequestListener methods, Gson reads a successful body into ISDKAccountEntity, and status 0 means
 * success; other statuses, null bodies and thrown exceptions become code 99999. An HTTP failure
 * that carries a body goes to this class's onFailed override, which reports 90003 with the
 * server's status and message.
 */
package com.ixraro.isdk.account.helper;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.URLConstants;
import com.ixraro.isdk.account.entity.ISDKAccountEntity;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号助手类
 * 
 */
public class AccountHelper extends BaseHelper {
    /**
     * 账号助手实例
     */
    private static AccountHelper instance = new AccountHelper();

    /**
     * 构造方法
     */
    private AccountHelper() {

    }

    /**
     * 获取实例
     */
    public static AccountHelper getInstance() {
        // The field is set when the class loads, so this check normally finds it filled and
        // returns at once. If the field is ever null, the second check under the class lock lets
        // only one caller create the instance.
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 注册
     * 
     * @param context
     * @param listener
     */
    public void regist(final Context context, final RequestListener<String> listener) {
        // Of the requests in this class, only registration checks connectivity first. When
        // offline, the listener gets 90001 with the localized network hint, and no request is
        // sent.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            listener.onFailed(90001,
                context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
        } else {
            try {
                // The registration body carries only the device id. The reply is expected to hold
                // a token and the id read through getCnmaster.
                JSONObject params = new JSONObject();
                params.put("device_id", SystemUtils.getDeviceId(context));
                // post returns at once. The result reaches the listener later through the handler
                // below, by whichever of its branches runs.
                HttpUtil.post(context, AppInfoUtil.getUrlAccount() + URLConstants.REGIST_USER,
                    AppInfoUtil.getChannelID(),
                    params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            LogUtil.d("AccountHelper regist post:onStart");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            LogUtil.d("AccountHelper regist post:onSuccess");
                            try {
                                if (responseBody != null) {
                                    // The bytes are decoded with the platform default charset,
                                    // which is UTF-8 on Android.
                                    String content = new String(responseBody);
                                    LogUtil.d("onSuccess:content:" + content);
                                    Gson gson = new Gson();
                                    // A body that is not JSON throws inside Gson. A body that
                                    // parses to null makes bindInfo.getStatus() throw. In both
                                    // cases the catch below reports 99999 with the exception text.
                                    ISDKAccountEntity bindInfo = gson.fromJson(content, new TypeToken<ISDKAccountEntity>() {
                                    }.getType());
                                    JSONObject jsonObject = new JSONObject();
                                    // On status 0 the listener gets code 0 and a JSON string such
                                    // as {"token":"t1","uid":"u1"}, where uid is taken from
                                    // getCnmaster. Any other status is reported as 99999 with the
                                    // generic unknown-error text, so the server's own status and
                                    // message do not reach the caller on this path.
                                    if (bindInfo.getStatus() == 0) {
                                        jsonObject.put("token", bindInfo.getToken());
                                        jsonObject.put("uid", bindInfo.getCnmaster());
                                        listener.onSuccess(0, jsonObject.toString());
                                    } else {
                                        listener.onFailed(99999,
                                            context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                    }
                                } else {
                                    LogUtil.d("ResponseBody is null.");
                                    listener.onFailed(99999,
                                        context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } catch (Exception e) {
                                LogUtil.e(e);
                                // Exceptions raised while reading the body or building the result,
                                // including JSONException from put, end here as 99999 with the
                                // exception message, which may be null.
                                listener.onFailed(99999, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                Throwable error) {
                            LogUtil.d("AccountHelper regist post:onFailure");
                            // A failing reply with a body is decoded by this class's onFailed
                            // override, giving 90003. Without a body, only the generic 99999 text
                            // is available.
                            if (responseBody != null) {
                                String content = new String(responseBody);
                                AccountHelper.this.onFailed(context, statusCode, content, listener);
                            } else {
                                LogUtil.d("ResponseBody is null.");
                                listener.onFailed(99999,
                                    context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        }
                    });
            } catch (Exception e) {
                // Reached when building the request JSON or starting the post throws
                // synchronously. The listener then gets 99999 with the exception message.
                LogUtil.e(e);
                listener.onFailed(99999, e.getMessage());
            }
        }
    }

    /**
     * 绑定
     * 
     * @param context
     * @param params
     * @param listener
     */
    public void bind(final Context context, final Bundle params, final RequestListener<String> listener) {
        try {
            // Every field except device_id comes from the caller's Bundle. getString returns null
            // for a missing key, and org.json's put with a null value removes the key, so that
            // field is simply absent from the request.
            JSONObject object = new JSONObject();
            object.put("device_id", SystemUtils.getDeviceId(context));
            object.put("user_id", params.getString("user_id"));
            object.put("open_oid", params.getString("open_oid"));
            object.put("platform", params.getString("platform"));
            object.put("open_token", params.getString("open_token"));
            object.put("user_name", params.getString("user_name"));
            // The bind path is taken from the account base URL. BaseHelper.sendBindInfo posts the
            // same path on the user base URL instead.
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + URLConstants.BIND_USER,
                AppInfoUtil.getChannelID(),
                object,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LogUtil.d("BaseHelper bindWidthFacebook post:onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.d("GooglePayHelper bindWidthFacebook post:onSuccess");
                        try {
                            if (responseBody != null) {
                                String content = new String(responseBody);
                                LogUtil.d("onSuccess:content:" + content);
                                Gson gson = new Gson();
                                ISDKAccountEntity bindInfo = gson.fromJson(content, new TypeToken<ISDKAccountEntity>() {
                                }.getType());
                                JSONObject jsonObject = new JSONObject();
                                // On status 0, the listener's result is built from the request
                                // Bundle rather than from the server body: name, platform, oid and
                                // uid mirror user_name, platform, open_oid and user_id. The server
                                // reply only decides success or failure, and its status is
                                // otherwise discarded.
                                if (bindInfo.getStatus() == 0) {
                                    jsonObject.put("name", params.getString("user_name"));
                                    jsonObject.put("platform",
                                        params.getString("platform"));
                                    jsonObject.put("oid", params.getString("open_oid"));
                                    jsonObject.put("uid", params.getString("user_id"));
                                    listener.onSuccess(0, jsonObject.toString());
                                } else {
                                    listener.onFailed(99999,
                                        context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } else {
                                LogUtil.d("ResponseBody is null.");
                                listener.onFailed(99999,
                                    context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        } catch (Exception e) {
                            // As in regist, exceptions while decoding or building the result
                            // become 99999 with the exception message.
                            LogUtil.e(e);
                            listener.onFailed(99999, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        LogUtil.d("BaseHelper getDeviceID post:onFailure");
                        if (responseBody != null) {
                            String content = new String(responseBody);
                            // Same failure handling as regist: 90003 through the override when a
                            // body exists, otherwise 99999.
                            AccountHelper.this.onFailed(context, statusCode, content, listener);
                        } else {
                            LogUtil.d("ResponseBody is null.");
                            listener.onFailed(99999,
                                context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    }
                });
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * 解除绑定
     * 
     * @param context
     * @param params
     * @param listener
     */
    public void unbind(final Context context, Bundle params, final RequestListener<String> listener) {
        try {
            // The unbind body carries device_id, platform, open_oid and user_id, with no
            // open_token or user_name.
            JSONObject object = new JSONObject();
            object.put("device_id", SystemUtils.getDeviceId(context));
            object.put("platform", params.getString("platform"));
            object.put("open_oid", params.getString("open_oid"));
            object.put("user_id", params.getString("user_id"));
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + URLConstants.UNBIND_USER,
                AppInfoUtil.getChannelID(),
                object,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LogUtil.d("BaseHelper bindWidthFacebook post:onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.d("GooglePayHelper bindWidthFacebook post:onSuccess");
                        try {
                            if (responseBody != null) {
                                String content = new String(responseBody);
                                LogUtil.d("onSuccess:content:" + content);
                                // 校验返回内容是否为合法JSON
                                new JSONObject(content);
                                // A body that fails the JSON check above throws JSONException into
                                // the catch, giving 99999 with the parser's message before Gson is
                                // reached.
                                Gson gson = new Gson();
                                ISDKAccountEntity bindInfo = gson.fromJson(content, new TypeToken<ISDKAccountEntity>() {
                                }.getType());
                                if (bindInfo.getStatus() == 0) {
                                    // Success passes the server's message text itself, not a JSON
                                    // object, so callers of unbind receive a plain string.
                                    listener.onSuccess(0, bindInfo.getMessage());
                                } else {
                                    listener.onFailed(99999,
                                        context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } else {
                                LogUtil.d("ResponseBody is null.");
                                listener.onFailed(99999,
                                    context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            listener.onFailed(99999, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        LogUtil.d("BaseHelper getDeviceID post:onFailure");
                        if (responseBody != null) {
                            String content = new String(responseBody);
                            // Failure handling matches regist and bind: 90003 with a body, 99999
                            // without.
                            AccountHelper.this.onFailed(context, statusCode, content, listener);
                        } else {
                            LogUtil.d("ResponseBody is null.");
                            listener.onFailed(99999,
                                context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    }
                });
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * 切换返回token
     * 
     * @param context
     * @param params
     * @param listener
     */
    public void change(final Context context, Bundle params, final RequestListener<String> listener) {
        try {
            // Switching sends platform, open_oid and open_token with no device id.
            JSONObject object = new JSONObject();
            object.put("platform", params.getString("platform"));
            object.put("open_oid", params.getString("open_oid"));
            object.put("open_token", params.getString("open_token"));
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + URLConstants.SWITCH_USER,
                AppInfoUtil.getChannelID(),
                object,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        LogUtil.d("BaseHelper bindWidthFacebook post:onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogUtil.d("GooglePayHelper bindWidthFacebook post:onSuccess");
                        try {
                            if (responseBody != null) {
                                String content = new String(responseBody);
                                LogUtil.d("onSuccess:content:" + content);
                                Gson gson = new Gson();
                                ISDKAccountEntity bindInfo = gson.fromJson(content, new TypeToken<ISDKAccountEntity>() {
                                }.getType());
                                JSONObject jsonObject = new JSONObject();
                                // On status 0 the result has the same {"token","uid"} shape as
                                // regist, with uid read from getCnmaster. Other statuses give
                                // 99999.
                                if (bindInfo.getStatus() == 0) {
                                    jsonObject.put("token", bindInfo.getToken());
                                    jsonObject.put("uid", bindInfo.getCnmaster());
                                    listener.onSuccess(0, jsonObject.toString());
                                } else {
                                    listener.onFailed(99999,
                                        context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                                }
                            } else {
                                LogUtil.d("ResponseBody is null.");
                                listener.onFailed(99999,
                                    context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                            }
                        } catch (Exception e) {
                            LogUtil.e(e);
                            listener.onFailed(99999, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        LogUtil.d("BaseHelper getDeviceID post:onFailure");
                        if (responseBody != null) {
                            String content = new String(responseBody);
                            // Failure handling matches the other requests: 90003 through the
                            // override with a body, 99999 without.
                            AccountHelper.this.onFailed(context, statusCode, content, listener);
                        } else {
                            LogUtil.d("ResponseBody is null.");
                            listener.onFailed(99999,
                                context.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    }
                });
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * onFailed()的处理
     * 
     * @param context
     * @param statusCode
     * @param content
     * @param listener
     */
    @Override
    public void onFailed(Context context, int statusCode, String content, RequestListener<?> listener) {
        // Unlike BaseHelper.onFailed, the body is read as ISDKAccountEntity, and the HTTP status
        // code is replaced by the fixed code 90003. For a body whose entity holds status 3 and
        // message "bad", the listener gets 90003 with {"status":3,"message":"bad"}.
        LogUtil.d("onFailure:content:" + content);
        try {
            Gson gson = new Gson();
            // A body that is not JSON, or that parses to null, throws here or at getStatus and
            // falls to the 99999 branch.
            ISDKAccountEntity bindInfo = gson.fromJson(content, new TypeToken<ISDKAccountEntity>() {
            }.getType());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", bindInfo.getStatus());
            jsonObject.put("message", bindInfo.getMessage());
            listener.onFailed(90003, jsonObject.toString());
        } catch (Exception e) {
            LogUtil.e(e);
            listener.onFailed(99999, e.getMessage());
        }
    }

    /**
     * Looks up the open id that a user has on one platform. It posts the token, checks that the
     * reply's data.oid equals uid, then scans data.bind_info for entries with the requested
     * platform. Results go to an ISDKCallback rather than a RequestListener, and each error
     * carries code 0 with its own label.
     */
    public void getOpenId(final Context context, final String uid, final String token, final String platform,
            final ISDKCallback<String> callback) {
        // This path is written inline rather than taken from URLConstants. Only the token is sent;
        // uid and platform serve only to check the reply.
        String url = AppInfoUtil.getUrlAccount() + "/cyou/user/token.json";
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            HttpUtil.post(context, url, AppInfoUtil.getChannelID(), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The error labels tell the failures apart: error4 is a null body, error2 a
                    // non-zero status, error1 an oid mismatch, error3 an unparsable body or a
                    // missing field, error5 no matching platform, and error6 an HTTP failure.
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        LogUtil.d("onSuccess:content:" + content);
                        JSONObject jsonObject;
                        try {
                            // The reply is read with org.json, walking from status to data to
                            // data.bind_info.
                            jsonObject = new JSONObject(content);
                            if (jsonObject.getInt("status") == 0) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // The token must belong to the requested user. A reply for a
                                // different oid is rejected as error1 even when it has bind
                                // entries.
                                if (uid.equals(jsonObject.getString("oid"))) {
                                    JSONArray array = jsonObject.getJSONArray("bind_info");
                                    // Every bind_info entry whose platform matches calls
                                    // onSuccess. Two matching entries give two callbacks. If
                                    // nothing matches, onError is called.
                                    boolean matched = false;
                                    for (int i = 0; i < array.length(); i++) {
                                        // Only "facebook" and "googleplus" are recognised. Any
                                        // other platform value ends in onError.
                                        if ("facebook".equals(((JSONObject) array.get(i)).getString("platform")) && "facebook".equals(platform)) {
                                            // The callback receives the open_oid of the matching
                                            // entry, not the user's oid.
                                            callback.onSuccess(((JSONObject) array.get(i)).getString("open_oid"));
                                            matched = true;
                                        }else if("googleplus".equals(((JSONObject) array.get(i)).getString("platform")) && "googleplus".equals(platform)){
                                            callback.onSuccess(((JSONObject) array.get(i)).getString("open_oid"));
                                            matched = true;
                                        }
                                    }
                                    if (!matched) {
                                        callback.onError(new ISDKException(0, "get OpenId error5"));
                                    }
                                } else {
                                    callback.onError(new ISDKException(0, "get OpenId error1"));
                                }
                            } else {
                                callback.onError(new ISDKException(0, "get OpenId error2"));
                            }
                        } catch (JSONException e) {
                            callback.onError(new ISDKException(0, "get OpenId error3"));
                        }
                    } else {
                        callback.onError(new ISDKException(0, "get OpenId error4"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        String content = new String(responseBody);
                        LogUtil.e(content);
                    } else {
                        LogUtil.e(error);
                    }
                    // Any HTTP failure gives error6. The body, or the throwable when there is no
                    // body, is only logged.
                    callback.onError(new ISDKException(0, "get OpenId error6"));
                }
            });
        } catch (JSONException e) {
            // If a JSONException escapes while the request is prepared or sent, it is printed and
            // the callback is not invoked, so the caller receives no result.
            e.printStackTrace();
        }
    }
}
