package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game request dialog: starts the stand-in screen; its values "to"
 * (friend ids, comma-separated) and "request" (the request id) are the sent request.
 */
public class GameRequestDialog {

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        FacebookStandIn.register(callbackManager, FacebookStandIn.REQUEST_GAME_REQUEST, callback,
                new FacebookStandIn.Answer<Result>() {
                    @Override
                    public Result from(Intent data) {
                        String to = data.getStringExtra("to");
                        return new Result(data.getStringExtra("request"),
                                to.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(to.split(",")));
                    }
                });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "gameRequest")
                .putExtra("message", content.getMessage()), FacebookStandIn.REQUEST_GAME_REQUEST);
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
