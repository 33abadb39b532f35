package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK: what its sign-in, game request and share parts share here. Each
 * screen's answer goes to the callback registered for its request code: cancel, an "error" value,
 * or success.
 */
public final class FacebookStandIn {

    public static final int REQUEST_LOGIN = 64206;
    public static final int REQUEST_SHARE = 64207;
    public static final int REQUEST_GAME_REQUEST = 64213;

    public interface Answer<T> {
        T from(Intent data);
    }

    public static <T> void register(CallbackManager callbackManager, int requestCode, final FacebookCallback<T> callback,
            final Answer<T> answer) {
        ((CallbackManager.Impl) callbackManager).handlers.put(requestCode, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                } else if (data.getStringExtra("error") != null) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(answer.from(data));
                }
            }
        });
    }

    /**
     * Signs in the user of the screen's values id, name and token.
     */
    public static AccessToken signIn(Intent data) {
        String token = data.getStringExtra("token");
        AccessToken accessToken = new AccessToken(token != null ? token : UUID.randomUUID().toString());
        AccessToken.setCurrentAccessToken(accessToken);
        Profile profile = new Profile(data.getStringExtra("id"), data.getStringExtra("name"));
        Profile.setCurrentProfile(profile);
        return accessToken;
    }

    public static void signOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
