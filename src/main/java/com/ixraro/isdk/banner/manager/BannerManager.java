/*
 * Posts the saved uid to the account server, then walks the returned "banners" array one dialog at
 * a time. showFrom and answered call each other: a dialog button reports the player's choice and
 * only then opens the next banner, so the banners never stack. Each banner's open is logged when
 * its dialog is built, and a click is logged before its link opens. Errors in the first request or
 * the first banner reach the game as text, while errors on later banners are only logged and end
 * the chain.
 */
package com.ixraro.isdk.banner.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixraro.isdk.core.callback.ISDKMsgCallback;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.ixraro.isdk.mbi.manager.MBILogManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game's banners: asks the account server for the banners of this channel and shows them one
 * after another in a dialog (title, text; Open where the banner is clickable, and Close). Each
 * banner's opening and click are logged; what the player did goes to the game as
 * {"id":..,"action":"click"|"close"}. A failure is handed on as its status JSON.
 */
public class BannerManager {

    /**
     * Appended to the account server base URL from the manifest.
     */
    private static final String QUERY_BANNER = "/cyou/banner/query.json";
    /**
     * The platform value sent with every banner open and click log.
     */
    private static final String PLATFORM = "android";
    private static final BannerManager instance = new BannerManager();

    public static BannerManager getInstance() {
        return instance;
    }

    public void show(final Context context, final ISDKMsgCallback callback) {
        try {
            // org.json drops the key when the saved uid is null, so the body is then {}.
            JSONObject params = new JSONObject().put("uid", SPUtils.getUidSP(context));
            HttpUtil.post(context, AppInfoUtil.getUrlAccount() + QUERY_BANNER, AppInfoUtil.getChannelID(), params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // The reply must be a JSON object with a "banners" array. A
                                // missing array, bad JSON or a null body throws, and the
                                // exception's message goes to the game, with String.valueOf
                                // turning a null message into "null".
                                showFrom(context, new JSONObject(new String(responseBody)).getJSONArray("banners"), 0,
                                        callback);
                            } catch (Exception e) {
                                LogUtil.e(e);
                                callback.getMsg(String.valueOf(e.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failure hands the game the response body, or the error's string
                            // form when there is no body.
                            callback.getMsg(responseBody != null ? new String(responseBody) : String.valueOf(error));
                        }
                    });
        } catch (Exception e) {
            LogUtil.e(e);
            callback.getMsg(String.valueOf(e.getMessage()));
        }
    }

    /** Shows the banner at index; the next one follows when the player has answered it. */
    private void showFrom(final Context context, final JSONArray banners, final int index,
            final ISDKMsgCallback callback) throws Exception {
        // Running past the end just stops the chain, so an empty array shows nothing and sends the
        // game nothing.
        if (index >= banners.length()) {
            return;
        }
        final JSONObject banner = banners.getJSONObject(index);
        // id, forced and clickable are required: getString throws when one is absent, which aborts
        // this banner and every later one.
        final String id = banner.getString("id");
        final String uid = SPUtils.getUidSP(context);
        MBILogManager.printBannerOpenLog(context, PLATFORM, uid, id, banner.getString("forced"),
                banner.getString("clickable"));
        // Not cancelable, so only the buttons can close the dialog. A dialog dismissed any other
        // way would never call answered, and the next banner would never show.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(banner.optString("title"))
                .setMessage(banner.optString("text")).setCancelable(false)
                .setNegativeButton(context.getString(ResourcesUtil.getString("isdk_banner_close")),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                answered(context, banners, index, id, "close", callback);
                            }
                        });
        // Only a clickable value of "1" adds the Open button. getString turns a numeric 1 into
        // "1", so both forms match.
        if ("1".equals(banner.getString("clickable"))) {
            builder.setPositiveButton(context.getString(ResourcesUtil.getString("isdk_banner_open")),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The click is logged before the link opens. The link falls back to ""
                            // when absent.
                            MBILogManager.printBannerClickLog(context, PLATFORM, uid, id);
                            SystemUtils.openPage(context, banner.optString("link"));
                            answered(context, banners, index, id, "click", callback);
                        }
                    });
        }
        // show returns at once; the next banner comes only from a button handler, not from this
        // call.
        builder.show();
    }

    private void answered(Context context, JSONArray banners, int index, String id, String action,
            ISDKMsgCallback callback) {
        try {
            // The game first gets, for example, {"id":"7","action":"close"}, and only then is the
            // next banner at index + 1 built.
            callback.getMsg(new JSONObject().put("id", id).put("action", action).toString());
            showFrom(context, banners, index + 1, callback);
        } catch (Exception e) {
            // An exception from a later banner is only logged here, so the game gets no message
            // and the remaining banners are skipped.
            LogUtil.e(e);
        }
    }
}
