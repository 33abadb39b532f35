package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (sign-in, game requests, share, Graph API): the real service
 * cannot be reached here. Answers /me/friends with the friends that the sign-in screen gave the user.
 */
public class GraphRequest {

    private final AccessToken token;
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(answer());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private String answer() {
        Profile profile = Profile.getCurrentProfile();
        if (token == null || profile == null || !"/me/friends".equals(graphPath)) {
            return null;
        }
        try {
            JSONArray data = new JSONArray();
            for (String[] friend : profile.friends) {
                JSONObject picture = new JSONObject().put("data", new JSONObject().put("url",
                        profile.getProfilePictureUri(50, 50).toString().replace(profile.getId(), friend[0])));
                data.put(new JSONObject().put("id", friend[0]).put("name", friend[1]).put("picture", picture));
            }
            return new JSONObject().put("data", data).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
