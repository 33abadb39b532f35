/*
 * Routes the SDK's Google Play billing calls to GooglePayHelper and turns each helper result into
 * an ISDKCallback: success passes the content string on, and failure wraps the code and message in
 * an ISDKException for onError. Init and activity-result forwarding run on the calling thread. The
 * goods query, purchase and patch each start a new thread that first calls CheckUtil.checkInit. A
 * purchase first asks the helper for an order id and only then launches the purchase flow with
 * that id, while the isPay and isPatch flags let only one purchase and one patch run at a time.
 */
package com.ixraro.isdk.pay.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.CheckUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.pay.entiy.GoodsEntity;
import com.ixraro.isdk.pay.entiy.PayEntity;
import com.ixraro.isdk.pay.helper.GooglePayHelper;
import com.google.gson.Gson;

import java.util.List;

public class PayManager {
    /**
     * Created eagerly when the class loads, so the null check in getInstance finds it already set.
     */
    private static PayManager instance = new PayManager();
    /**
     * Set while a patch is running and cleared in both patch callbacks; a patch call made while it
     * is set is dropped.
     */
    private boolean isPatch = false;
    /**
     * Same guard for purchases, cleared only by the purchase-flow callbacks or the order-failure
     * callback.
     */
    private boolean isPay = false;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the bundle to the helper's init; the helper's success content reaches the caller
     * unchanged and any error code becomes an ISDKException.
     */
    public void initGooglePlay(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        CheckUtil.checkInit(context);
        LogUtil.d("PayManager init:Start");

        GooglePayHelper.getInstance().init(context, bundle, new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String content) {
                callback.onSuccess(content);
            }

            @Override
            public void onFailed(int errorCode, String content) {
                ISDKException exp = new ISDKException(errorCode, content);
                callback.onError(exp);
            }
        });
        LogUtil.d("PayManager init:End");
    }

    /**
     * Runs the query on a new thread and serializes the returned GoodsEntity list to a JSON array
     * string with Gson before calling onSuccess; a null list gives the string null.
     */
    public void getGoodsListData(final Context context, final String channel, final ISDKCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUtil.checkInit(context);
                LogUtil.d("PayManager getGoodsListData:Start");

                GooglePayHelper.getInstance().getGoodsListData(context, channel, new RequestListener<List<GoodsEntity>>() {
                    @Override
                    public void onSuccess(int code, List<GoodsEntity> content) {
                        Gson gson = new Gson();
                        String jsonResult = gson.toJson(content);
                        callback.onSuccess(jsonResult);
                    }

                    @Override
                    public void onFailed(int errorCode, String content) {
                        ISDKException exp = new ISDKException(errorCode, content);
                        callback.onError(exp);
                    }
                });
                LogUtil.d("PayManager payWithGooglePlay:End");
            }
        }).start();
    }

    public void payWithGooglePlay(final Context context, final PayEntity entity, final ISDKCallback<String> callback) {
        // A second call while a purchase is in progress returns without starting anything and
        // without invoking its callback.
        if (!isPay) {
            isPay = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CheckUtil.checkInit(context);
                    LogUtil.d("PayManager payWithGooglePlay:Start");

                    // Step one asks the helper for an order id for this entity; the success
                    // content is that id and is passed to the purchase flow below.
                    GooglePayHelper.getInstance().getPayOrder(context, "4001", entity, new RequestListener<String>() {
                        @Override
                        public void onSuccess(int code, String content) {
                            LogUtil.d("OrderID:" + content);
                            // Step two runs only after the order id arrives; isPay is cleared in
                            // either outcome so the next purchase can start.
                            GooglePayHelper.getInstance().launchPurchaseFlow(context, entity, content, new RequestListener<String>() {
                                @Override
                                public void onSuccess(int code, String content) {
                                    callback.onSuccess(content);
                                    LogUtil.d(content);
                                    isPay = false;
                                }

                                @Override
                                public void onFailed(int errorCode, String content) {
                                    ISDKException exp = new ISDKException(errorCode, content);
                                    callback.onError(exp);
                                    isPay = false;
                                }
                            });
                        }

                        @Override
                        public void onFailed(int errorCode, String content) {
                            ISDKException exp = new ISDKException(errorCode, content);
                            callback.onError(exp);
                            // Clearing here matters too: without it a failed order request would
                            // block every later purchase.
                            isPay = false;
                        }
                    });
                    LogUtil.d("PayManager payWithGooglePlay:End");
                }
            }).start();
        }
    }

    /**
     * Forwards the request code, result code and intent unchanged to the helper, on the calling
     * thread.
     */
    public void handleGooglePlayActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        CheckUtil.checkInit(context);
        LogUtil.d("PayManager handleGooglePlayActivityResult:Start");
        GooglePayHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        LogUtil.d("PayManager handleGooglePlayActivityResult:Start");
    }

    public void patchWithGooglePlay(final Context context, final Bundle bundle, final ISDKCallback<String> callback) {
        // Same single-flight guard as payWithGooglePlay, using isPatch; the bundle goes straight
        // to the helper's patch flow with no order step.
        if (!isPatch) {
            isPatch = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CheckUtil.checkInit(context);
                    LogUtil.d("PayManager patchWithGooglePlay:Start");
                    GooglePayHelper.getInstance().launchPurchasePatchFlow(context, bundle, new RequestListener<String>() {
                        @Override
                        public void onSuccess(int code, String content) {
                            callback.onSuccess(content);
                            LogUtil.d(content);
                            isPatch = false;
                        }

                        @Override
                        public void onFailed(int errorCode, String content) {
                            ISDKException exp = new ISDKException(errorCode, content);
                            callback.onError(exp);
                            isPatch = false;
                        }
                    });
                    LogUtil.d("PayManager patchWithGooglePlay:End");
                }
            }).start();
        }
    }
}
