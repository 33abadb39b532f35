package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' client: it connects when the stand-in sign-in screen has
 * signed a user in, and otherwise fails with SIGN_IN_REQUIRED. Callbacks come on the main thread.
 */
public class GoogleApiClient {

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each connect while no one is signed in calls every failed listener again. While
                // connected, a repeated connect calls no callback.
                if (SignInActivity.signedIn == null) {
                    connected = false;
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                    }
                } else if (!connected) {
                    connected = true;
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The API is ignored here, whereas the library's builder adds it to what the connection
         * asks for.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * The scope is ignored as well, unlike the library's builder.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
