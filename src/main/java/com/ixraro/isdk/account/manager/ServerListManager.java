/*
 * Builds a JSON body from the bundle's app_version and posts it with the channel header to the
 * account server's query-server path. The outcome reaches the game only through the callback: the
 * reply text on success, an ISDKException on failure.
 */
package com.ixraro.isdk.account.manager;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.URLConstants;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Asks the account server for the game's server list for this app version.
 */
public class ServerListManager {

    private static final ServerListManager instance = new ServerListManager();

    public static ServerListManager getInstance() {
        return instance;
    }

    /**
     * Posts the bundle's app_version; the reply is handed to the callback as it came.
     */
    public void getServerList(Context context, Bundle bundle, final ISDKCallback<String> callback) {
        try {
            JSONObject params = new JSONObject();
            // A missing app_version makes getString return null, and org.json's put with a null
            // value removes the key, so the body posted is then {}.
            params.put("app_version", bundle.getString("app_version"));
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + URLConstants.QUERY_SERVER, AppInfoUtil.getChannelID(),
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // A success with no body reaches the game as an empty string rather
                            // than null.
                            callback.onSuccess(responseBody == null ? "" : new String(responseBody));
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The HTTP status becomes the error code. The message is the response
                            // body when there is one, else the Throwable's string form.
                            callback.onError(new ISDKException(statusCode,
                                    responseBody != null ? new String(responseBody) : String.valueOf(error)));
                        }
                    });
        } catch (Exception e) {
            LogUtil.e(e);
            // Errors raised before the request is sent, such as building the body, are reported
            // under code 99999.
            callback.onError(new ISDKException(99999, e.getMessage()));
        }
    }
}
