package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's buy screen: the player does not pay (RESULT_CANCELED, RESPONSE_CODE
 * 1) unless a test has set the next purchase to be paid; no value given to the screen changes that.
 */
public class BuyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String purchase = InAppBilling.getInstance(this).buy(getIntent().getStringExtra("sku"),
                    getIntent().getStringExtra("developerPayload"));
            if (purchase == null) {
                setResult(RESULT_CANCELED, new Intent().putExtra(InAppBilling.RESPONSE_CODE, InAppBilling.RESULT_USER_CANCELED));
            } else {
                // Unlike Google Play's result, no INAPP_DATA_SIGNATURE comes with the purchase
                // data.
                setResult(RESULT_OK, new Intent().putExtra(InAppBilling.RESPONSE_CODE, InAppBilling.RESULT_OK)
                        .putExtra(InAppBilling.INAPP_PURCHASE_DATA, purchase));
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
