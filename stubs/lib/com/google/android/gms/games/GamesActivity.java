package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Play Games achievements and leaderboards screens: closes with the host's value
 * "result" as its result code (10001 signs out), RESULT_OK without one.
 */
public class GamesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra("result");
        setResult(result == null ? RESULT_OK : Integer.parseInt(result), getIntent());
        finish();
    }
}
