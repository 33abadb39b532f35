/*
 * Runs a Google Play purchase through four steps: getGoodsListData for the list, getPayOrder for
 * an order id, launchPurchaseFlow for the store screen, and handleActivityResult, which hands the
 * purchase to deliver. deliver posts the purchase to the pay server and consumes it once the
 * server replies. launchPurchasePatchFlow runs deliver for purchases left owned. Every public
 * entry wraps the caller's listener with onMain, and all server calls go through post, which maps
 * failures to the codes 90001, 90003 and 99999.
 */
package com.ixraro.isdk.pay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBilling;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.HttpUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.pay.constant.PayURLConstants;
import com.ixraro.isdk.pay.entiy.GoodsEntity;
import com.ixraro.isdk.pay.entiy.PayEntity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Google Play billing and the pay server: the goods list, an order for each purchase, the store's
 * buy screen with the order id as its payload, and the delivery of a paid purchase, which is then
 * consumed. The callers' listeners are answered on the main thread.
 */
public class GooglePayHelper {

    /**
     * Request code that handleActivityResult matches to recognize the store's result.
     */
    private static final int REQUEST_PURCHASE = 10001;
    private static final GooglePayHelper instance = new GooglePayHelper();
    /**
     * Handler on the main looper, used to post listener answers and to start the buy screen.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by init and by launchPurchaseFlow, and used by handleActivityResult to read strings and
     * to deliver.
     */
    private Context mContext;
    /**
     * The listener of the purchase in progress; it stays null when no purchase is waiting.
     */
    private RequestListener<String> mPurchaseListener;

    public static GooglePayHelper getInstance() {
        return instance;
    }

    public void init(Context context, Bundle bundle, RequestListener<String> listener) {
        listener = onMain(listener);
        mContext = context;
        int response = InAppBilling.getInstance(context).isBillingSupported();
        if (response == InAppBilling.RESULT_OK) {
            // Answers 0 with "success" when billing is supported; otherwise it passes the billing
            // response code with the app's isdk_pay_int_dialog text.
            listener.onSuccess(0, "success");
        } else {
            listener.onFailed(response, context.getString(ResourcesUtil.getString("isdk_pay_int_dialog")));
        }
    }

    public void getGoodsListData(Context context, String channel, RequestListener<List<GoodsEntity>> callerListener) {
        final RequestListener<List<GoodsEntity>> listener = onMain(callerListener);
        JSONObject params = new JSONObject();
        try {
            params.put("channel", channel);
        } catch (Exception e) {
            listener.onFailed(99999, e.getMessage());
            return;
        }
        post(context, PayURLConstants.GOODS_LIST, params, listener, new Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // A reply without a "goods" array makes optJSONArray return null and throws here;
                // post's catch then reports 99999.
                List<GoodsEntity> goods = new Gson().fromJson(reply.optJSONArray("goods").toString(),
                        new TypeToken<List<GoodsEntity>>() {
                        }.getType());
                listener.onSuccess(0, goods);
            }
        });
    }

    public void getPayOrder(Context context, String channel, PayEntity entity, RequestListener<String> callerListener) {
        final RequestListener<String> listener = onMain(callerListener);
        JSONObject params;
        try {
            // Gson turns the entity into JSON, and channel is added to it; an entity with null
            // fields produces JSON without those keys.
            params = new JSONObject(new Gson().toJson(entity));
            params.put("channel", channel);
        } catch (Exception e) {
            listener.onFailed(99999, e.getMessage());
            return;
        }
        post(context, PayURLConstants.PAY_ORDER, params, listener, new Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // optString gives "" when the reply has no order_id, and that is still reported as
                // success.
                listener.onSuccess(0, reply.optString("order_id"));
            }
        });
    }

    /**
     * Opens the store's buy screen for the goods' register id (the sku); the result comes back
     * through handleActivityResult.
     */
    public void launchPurchaseFlow(final Context context, PayEntity entity, String orderId, RequestListener<String> listener) {
        // The order id rides along as the purchase's payload; deliver later reads it back as
        // developerPayload.
        final Intent buy = InAppBilling.getInstance(context).getBuyIntent(context, entity.getGoodsRegistId(), orderId);
        // An intent with no response code counts as OK.
        int response = buy.getIntExtra(InAppBilling.RESPONSE_CODE, InAppBilling.RESULT_OK);
        if (response != InAppBilling.RESULT_OK) {
            // Any response other than OK is answered with this fixed text and the billing code.
            onMain(listener).onFailed(response, "item already owned");
            return;
        }
        mContext = context;
        // Stored already wrapped, so handleActivityResult answers on the main thread even though
        // delivery runs on a worker.
        mPurchaseListener = onMain(listener);
        // The start is posted to the main thread, and the cast assumes the context is an Activity.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).startActivityForResult(buy, REQUEST_PURCHASE);
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and results with no purchase waiting, are left for the
        // caller's own handling.
        if (requestCode != REQUEST_PURCHASE || mPurchaseListener == null) {
            return;
        }
        final RequestListener<String> listener = mPurchaseListener;
        // Cleared before anything else, so a second result for the same request is ignored instead
        // of answered twice.
        mPurchaseListener = null;
        // A missing response code counts as the user cancelling, so any result that is not clearly
        // OK ends as the cancel failure 90002.
        if (resultCode != Activity.RESULT_OK || data == null
                || data.getIntExtra(InAppBilling.RESPONSE_CODE, InAppBilling.RESULT_USER_CANCELED) != InAppBilling.RESULT_OK) {
            listener.onFailed(90002, mContext.getString(ResourcesUtil.getString("isdk_core_cancel")));
            return;
        }
        final String purchase = data.getStringExtra(InAppBilling.INAPP_PURCHASE_DATA);
        // Delivery posts to the network, so it runs on a new thread rather than on the main thread
        // that receives the result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(mContext, purchase, listener);
            }
        }).start();
    }

    /**
     * Sends each owned purchase that was not consumed to the pay server; answers the deliveries.
     */
    public void launchPurchasePatchFlow(Context context, Bundle bundle, final RequestListener<String> listener) {
        // Collects the server replies of the purchases that were delivered; failed ones are only
        // logged.
        final JSONArray delivered = new JSONArray();
        for (String purchase : InAppBilling.getInstance(context).getPurchases()) {
            deliver(context, purchase, new RequestListener<String>() {
                @Override
                public void onSuccess(int code, String content) {
                    delivered.put(content);
                }

                @Override
                public void onFailed(int errorCode, String content) {
                    LogUtil.e("patch: " + errorCode + " " + content);
                }
            });
        }
        // The listener gets a JSON array of the replies collected by now, one per purchase
        // delivered; an empty array means nothing was left or nothing went through.
        onMain(listener).onSuccess(0, delivered.toString());
    }

    /**
     * The pay server delivers the purchase to the order of its payload; the purchase is then consumed.
     * Runs on a worker thread, so the listener is answered before it returns.
     */
    private void deliver(final Context context, String purchaseData, final RequestListener<String> listener) {
        final JSONObject params;
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            // A purchase without developerPayload, productId or purchaseToken throws, and the
            // listener gets 99999 with nothing posted.
            params = new JSONObject().put("order_id", purchase.getString("developerPayload"))
                    .put("sku", purchase.getString("productId")).put("purchase_token", purchase.getString("purchaseToken"))
                    .put("purchase_data", purchaseData);
        } catch (Exception e) {
            listener.onFailed(99999, e.getMessage());
            return;
        }
        post(context, PayURLConstants.DELIVER, params, listener, new Reply() {
            @Override
            public void onReply(JSONObject reply) {
                // The purchase is consumed only after the server's reply is read as JSON, so a
                // failed or unreadable delivery leaves it owned for the patch flow.
                InAppBilling.getInstance(context).consume(params.optString("purchase_token"));
                listener.onSuccess(0, reply.toString());
            }
        });
    }

    private interface Reply {
        void onReply(JSONObject reply);
    }

    /**
     * Posts to the pay server: no network is 90001, a refusal 90003 with the server's status and
     * message, a reply that cannot be read 99999.
     */
    private void post(Context context, String path, JSONObject params, final RequestListener<?> listener, final Reply reply) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            // With no connection nothing is sent, and the listener gets 90001 and the app's
            // isdk_core_net_error_hint text.
            listener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }
        // The full address is the isdk.url_pay meta-data followed by the path; the channel id goes
        // along with each request.
        HttpUtil.post(context, AppInfoUtil.getMetaData("isdk.url_pay") + path, AppInfoUtil.getChannelID(), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded with the platform's default charset, and any
                            // exception from parsing or from the reply handler becomes 99999.
                            reply.onReply(new JSONObject(new String(responseBody)));
                        } catch (Exception e) {
                            listener.onFailed(99999, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failure with a body gives 90003 and the body's text, and one with no
                        // body gives 99999 and the error's text; the HTTP status is not passed on.
                        listener.onFailed(responseBody == null ? 99999 : 90003,
                                responseBody == null ? String.valueOf(error) : new String(responseBody));
                    }
                });
    }

    /** The listener, answered on the main thread. */
    private <T> RequestListener<T> onMain(final RequestListener<T> listener) {
        // The code and content are final so each posted runnable passes the same values on
        // unchanged.
        return new RequestListener<T>() {
            @Override
            public void onSuccess(final int code, final T content) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(code, content);
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String content) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(errorCode, content);
                    }
                });
            }
        };
    }
}
