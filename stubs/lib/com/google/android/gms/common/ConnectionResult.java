/*
 * Error codes match the library's values for these three cases.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.SignInActivity;

/**
 * Stand-in for Google Play services: why a client could not connect. Sign-in required is
 * resolved by the stand-in sign-in screen.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Only sign-in required has a resolution here; in the library this depends on whether a
     * resolution intent came with the result.
     */
    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
