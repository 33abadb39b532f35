/*
 * Account calls here ignore the client they are given, unlike Google Play services, and share one
 * static signed-in person.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.SignInActivity;

/**
 * Stand-in for Google Plus: its API, people and account.
 */
public final class Plus {

    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static class Account {
        public String getAccountName(GoogleApiClient client) {
            return SignInActivity.signedIn == null ? null : SignInActivity.signedIn.getAccountName();
        }

        /**
         * The next connection asks for an account again.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
            SignInActivity.signedIn = null;
        }

        public void revokeAccessAndDisconnect(GoogleApiClient client) {
            SignInActivity.signedIn = null;
            client.disconnect();
        }
    }
}
