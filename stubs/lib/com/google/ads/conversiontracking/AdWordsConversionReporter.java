package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdWords conversion tracking service: notes each reported conversion.
 */
public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
            boolean isRepeatable) {
        Log.d("AdWordsConversion", "conversion " + conversionId + "/" + label + " value " + value);
    }
}
