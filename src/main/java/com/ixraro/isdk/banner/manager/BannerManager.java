package com.ixraro.isdk.banner.manager;

import android.content.Context;

import com.ixraro.isdk.core.callback.ISDKMsgCallback;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.mbi.manager.MBILogManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The game's banner: asks the account server for the banner of this channel, hands its JSON to
 * the game, which shows it, and writes the banner's open record. A failure is handed on as its
 * status JSON.
 */
public class BannerManager {

    private static final String QUERY_BANNER = "/cyou/banner/query.json";
    private static final BannerManager instance = new BannerManager();

    public static BannerManager getInstance() {
        return instance;
    }

    public void show(final Context context, final ISDKMsgCallback callback) {
        try {
            JSONObject params = new JSONObject().put("uid", SPUtils.getUidSP(context));
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + QUERY_BANNER, AppInfoUtil.getChannelID(), params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                JSONObject banner = new JSONObject(new String(responseBody)).getJSONObject("banner");
                                MBILogManager.printBannerOpenLog(context, "android", SPUtils.getUidSP(context),
                                        banner.getString("id"), banner.getString("forced"), banner.getString("clickable"));
                                callback.getMsg(banner.toString());
                            } catch (Exception e) {
                                LogUtil.e(e);
                                callback.getMsg(String.valueOf(e.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            callback.getMsg(responseBody != null ? new String(responseBody) : String.valueOf(error));
                        }
                    });
        } catch (Exception e) {
            LogUtil.e(e);
            callback.getMsg(String.valueOf(e.getMessage()));
        }
    }
}
