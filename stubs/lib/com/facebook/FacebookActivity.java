package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's screens: the values that the host gives, as extras, are the
 * player's answer. Sign-in needs id and name, a game request its request id and recipients ("to"),
 * a share its post id; without them the player cancelled.
 */
public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("action");
        String[] needed = "login".equals(action) ? new String[] { "id", "name" }
                : "gameRequest".equals(action) ? new String[] { "request", "to" } : new String[] { "post" };
        boolean answered = true;
        for (String key : needed) {
            answered &= getIntent().getStringExtra(key) != null;
        }
        answered |= getIntent().getStringExtra("error") != null;
        setResult(answered ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(getIntent()));
        finish();
    }
}
