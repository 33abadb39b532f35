package com.facebook;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Stand-in for the Facebook SDK's Graph API request: asks the stand-in Graph server (the address
 * is the app's meta-data facebook.graph_url) for the graph path of the signed-in user, and hands
 * the raw reply to the callback on the main thread (no reply when the request fails).
 */
public class GraphRequest {

    private final AccessToken token;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /**
     * Parameters and method are ignored, unlike the SDK: every request here is a GET with the
     * profile's id.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        final Profile profile = Profile.getCurrentProfile();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = new GraphResponse(token == null || profile == null ? null : get(profile));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(response);
                    }
                });
            }
        }).start();
    }

    private String get(Profile profile) {
        try {
            String base = FacebookSdk.applicationContext.getPackageManager().getApplicationInfo(
                    FacebookSdk.applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("facebook.graph_url");
            HttpURLConnection connection = (HttpURLConnection) new URL(base + graphPath + "?id="
                    + URLEncoder.encode(profile.getId(), "UTF-8")).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            return null;
        }
    }
}
