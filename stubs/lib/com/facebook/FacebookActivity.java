package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's screens (sign-in, game request, share): the values that the
 * host gives, as extras, are its answer; result=cancel cancels it.
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent().putExtras(getIntent());
        setResult("cancel".equals(getIntent().getStringExtra("result")) ? RESULT_CANCELED : RESULT_OK, answer);
        finish();
    }
}
