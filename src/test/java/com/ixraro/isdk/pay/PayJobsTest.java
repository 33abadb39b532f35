/*
 * Drives the pay flow of the game activity: the goods list, purchases and their delivery, patching
 * of owned purchases, and billing init failures. InAppBilling's static switches decide whether
 * billing is available and whether the next purchase is paid. Host.settle runs the pending work,
 * and Host.finish runs the purchase screen and hands its result to the activity; answer() is read
 * only after that. storeAsUsual resets both switches after each test and consumes any purchase
 * still owned, so no test starts with one.
 */
package com.ixraro.isdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.InAppBilling;
import com.google.gson.JsonParser;
import com.ixraro.ht.activity.GameJobs;
import com.ixraro.host.Host;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.game.ISDKPlatform;
import com.ixraro.isdk.pay.entiy.PayEntity;
import com.ixraro.isdk.pay.helper.GooglePayHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The goods list, purchases and patch through UnityPlayerActivity, with the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends GameJobs {

    /**
     * GOODS_REGISTER_ID is the sku the goods list is checked for, and GOODS_ID is the goods_id a
     * delivery answers with. "0.99" occurs only as GOODS_PRICE, so replacing it changes just the
     * price.
     */
    private static final String GEMS = "{\"USER_ID\":\"10001\",\"GROUP_ID\":\"g\",\"ROLE_ID\":\"r\",\"ROLE_NAME\":\"n\","
            + "\"GOODS_ID\":\"1\",\"GOODS_REGISTER_ID\":\"loh.gems.60\",\"GOODS_NAME\":\"60 Gems\",\"GOODS_DESC\":\"d\","
            + "\"GOODS_PRICE\":\"0.99\",\"GOODS_NUMBER\":\"1\"}";

    @After
    public void storeAsUsual() {
        InAppBilling.setAvailable(true);
        InAppBilling.setNextPurchasePaid(false);
        for (String purchase : InAppBilling.getInstance(activity).getPurchases()) {
            InAppBilling.getInstance(activity).consume(JsonParser.parseString(purchase).getAsJsonObject()
                    .get("purchaseToken").getAsString());
        }
    }

    private void buyGems() throws Exception {
        buy(GEMS);
    }

    private void buy(String payInfo) throws Exception {
        // token() is called for its effect before purchasing; its value is unused here.
        token();
        activity.purchase("4001", payInfo);
        Host.settle();
    }

    private ShadowConnectivityState network() {
        return new ShadowConnectivityState((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /** Switches the device's network off and on. */
    private static class ShadowConnectivityState {
        private final ConnectivityManager manager;
        private final NetworkInfo connected;

        ShadowConnectivityState(ConnectivityManager manager) {
            this.manager = manager;
            // The network active now is kept, so this must be built while connected; built
            // offline, set(true) would restore null.
            this.connected = manager.getActiveNetworkInfo();
        }

        void set(boolean on) {
            shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
        }
    }

    @Test
    public void itemsAreThePayServersGoodsList() throws Exception {
        activity.getItems("4001");
        Host.settle();
        // result is a JSON array sent as a string, so it is parsed a second time.
        JSONArray goods = new JSONArray(answer().get("result").getAsString());
        assertEquals("loh.gems.60", goods.getJSONObject(0).getString("goodsRegistId"));
    }

    @Test
    public void aPaidPurchaseIsDeliveredAndConsumed() throws Exception {
        InAppBilling.setNextPurchasePaid(true);
        buyGems();
        Host.finish(activity);
        assertEquals("1", answer().get("goods_id").getAsString());
        assertTrue(InAppBilling.getInstance(activity).getPurchases().isEmpty());
        // A price with a currency sign is logged as 0 and the purchase is still delivered.
        InAppBilling.setNextPurchasePaid(true);
        // Clearing UnityPlayer's messages leaves only the second purchase's answer for the assert
        // below.
        UnityPlayer.messages.clear();
        buy(GEMS.replace("0.99", "$0.99"));
        Host.finish(activity);
        assertEquals("1", answer().get("goods_id").getAsString());
    }

    @Test
    public void anyOtherPurchaseIsUnpaid() throws Exception {
        buyGems();
        // The extras paid=true and RESPONSE_CODE=0 on the purchase screen do not make the purchase
        // paid; with the next purchase not set paid, the answer is 90002.
        Host.finish(activity, "paid=true", "RESPONSE_CODE=0");
        assertEquals(90002, answer().get("code").getAsInt());
    }

    @Test
    public void anUndeliveredPurchaseIsOwnedUntilPatchDeliversIt() throws Exception {
        InAppBilling.setNextPurchasePaid(true);
        buyGems();
        ShadowConnectivityState network = network();
        // With no active network when the paid result arrives, delivery fails with 90001 and the
        // purchase stays owned.
        network.set(false);
        Host.finish(activity);
        assertEquals(90001, answer().get("code").getAsInt());
        network.set(true);
        buyGems();
        // Buying the same goods again answers 7 at once, with no screen to finish, while the first
        // purchase is still owned.
        assertEquals(7, answer().get("code").getAsInt());
        activity.patch("10001", "4001");
        Host.settle();
        // patch delivers the one owned purchase of user 10001 (GEMS's USER_ID) and consumes it.
        assertEquals(1, new JSONArray(answer().get("result").getAsString()).length());
        assertTrue(InAppBilling.getInstance(activity).getPurchases().isEmpty());
    }

    @Test
    public void thePayServerRefusesAPurchaseOfAnUnknownOrder() throws Exception {
        InAppBilling.setNextPurchasePaid(true);
        PayEntity gems = new PayEntity();
        gems.setGoodsRegistId("loh.gems.60");
        AtomicReference<String> failure = new AtomicReference<>();
        // The order id is passed in directly, so no order request precedes delivery. The delivery
        // refusal's body, with status 8, reaches onFailed after the code 90003.
        GooglePayHelper.getInstance().launchPurchaseFlow(activity, gems, "o-unknown", new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String content) {
                failure.set("delivered");
            }

            @Override
            public void onFailed(int errorCode, String content) {
                failure.set(errorCode + " " + content);
            }
        });
        Host.settle();
        Host.finish(activity);
        assertTrue(failure.get(), failure.get().startsWith("90003 {\"status\":8"));
    }

    @Test
    public void aFailedInitShowsTheDialogTheFirstTimeAndEveryTenth() {
        InAppBilling.setAvailable(false);
        Bundle bundle = new Bundle();
        bundle.putString(ISDKPlatform.PROTOCOL_MBI_LOG_NAME, "log");
        bundle.putBoolean(ISDKPlatform.PROTOCOL_SHOW_DIALOG, true);
        int before = ShadowDialog.getShownDialogs().size();
        AtomicReference<String> result = new AtomicReference<>();
        for (int i = 0; i < 11; i++) {
            ISDKPlatform.getInstance().init(activity, bundle, keep(result));
            // Idling the main looper runs what init posted there, so the result and any dialog
            // exist before the asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(String.valueOf(InAppBilling.RESULT_BILLING_UNAVAILABLE), result.get());
            // Counting from before, the first call (i = 0) shows one dialog, calls two to ten add
            // none, and the eleventh (i = 10) adds the second.
            assertEquals(i < 10 ? 1 : 2, ShadowDialog.getShownDialogs().size() - before);
        }
    }
}
