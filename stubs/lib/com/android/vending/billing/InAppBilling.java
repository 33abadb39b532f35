package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play's in-app billing service (the store; not rebuilt): billing support, a
 * buy screen for a sku and a developer payload, the owned purchases, and consume. It answers
 * unpaid: its buy screen ends with the player not paying, unless a test itself has called
 * setNextPurchasePaid.
 */
public final class InAppBilling {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    private static final InAppBilling instance = new InAppBilling();
    private static boolean available = true;
    private static boolean nextPurchasePaid;
    /** Owned purchases not consumed yet: purchase token to purchase data. */
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();

    public static InAppBilling getInstance(Context context) {
        return instance;
    }

    /** For tests only: whether the store offers billing on this device. */
    public static void setAvailable(boolean value) {
        available = value;
    }

    /** For tests only: the next buy screen ends with the player paying. */
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public synchronized int isBillingSupported() {
        return available ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * The buy screen for the sku, or, when the sku is owned and not consumed, an intent holding only
     * RESPONSE_CODE 7.
     */
    public synchronized Intent getBuyIntent(Context context, String sku, String developerPayload) {
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                return new Intent().putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
            }
        }
        return new Intent(context, BuyActivity.class).putExtra(RESPONSE_CODE, RESULT_OK).putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    public synchronized List<String> getPurchases() {
        List<String> purchases = new ArrayList<>();
        for (JSONObject purchase : owned.values()) {
            purchases.add(purchase.toString());
        }
        return purchases;
    }

    public synchronized int consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    /** The buy screen's end: the purchase data when the player paid, else null. */
    synchronized String buy(String sku, String developerPayload) throws JSONException {
        if (!nextPurchasePaid) {
            return null;
        }
        nextPurchasePaid = false;
        String token = UUID.randomUUID().toString();
        // Google Play's purchase data also holds packageName and purchaseTime; this one lacks
        // them.
        JSONObject purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("productId", sku)
                .put("purchaseToken", token).put("developerPayload", developerPayload).put("purchaseState", 0);
        owned.put(token, purchase);
        return purchase.toString();
    }
}
