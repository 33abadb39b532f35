package com.baozi.Zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the scanner library's capture screen (no camera here): the host's value "result"
 * is the scanned text, answered with result code 300; without one the scan is cancelled.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = getIntent().getStringExtra("result");
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(300, new Intent().putExtra("result", result));
        }
        finish();
    }
}
