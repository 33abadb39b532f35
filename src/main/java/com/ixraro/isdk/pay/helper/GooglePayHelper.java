package com.ixraro.isdk.pay.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.pay.entiy.GoodsEntity;
import com.ixraro.isdk.pay.entiy.PayEntity;

import java.util.List;

/**
 * Google Play billing and the pay server.
 */
public class GooglePayHelper {

    private static final GooglePayHelper instance = new GooglePayHelper();

    public static GooglePayHelper getInstance() {
        return instance;
    }

    public void init(Context context, Bundle bundle, RequestListener<String> listener) {
    }

    public void getGoodsListData(Context context, String channel, RequestListener<List<GoodsEntity>> listener) {
    }

    public void getPayOrder(Context context, String channel, PayEntity entity, RequestListener<String> listener) {
    }

    public void launchPurchaseFlow(Context context, PayEntity entity, String orderId, RequestListener<String> listener) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void launchPurchasePatchFlow(Context context, Bundle bundle, RequestListener<String> listener) {
    }
}
