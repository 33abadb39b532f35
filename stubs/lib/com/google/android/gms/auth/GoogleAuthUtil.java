package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.common.api.SignInActivity;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google sign-in's tokens: a token for the signed-in account only.
 */
public final class GoogleAuthUtil {

    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
        if (SignInActivity.signedIn == null || !SignInActivity.signedIn.getAccountName().equals(account.name)) {
            throw new GoogleAuthException("account not signed in: " + account.name);
        }
        // A fresh random token comes on each call, not a cached OAuth token as from the library.
        return UUID.randomUUID().toString();
    }
}
