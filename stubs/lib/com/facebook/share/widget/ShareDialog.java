package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;


/**
 * Stand-in for the Facebook SDK's share dialog: starts the stand-in screen with the link.
 */
public class ShareDialog {

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only link content counts as showable here; the SDK's check also covers its other share
     * content types.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        FacebookStandIn.register(callbackManager, FacebookStandIn.REQUEST_SHARE, callback,
                new FacebookStandIn.Answer<Sharer.Result>() {
                    @Override
                    public Sharer.Result from(Intent data) {
                        return new Sharer.Result(data.getStringExtra("post"));
                    }
                });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "share")
                .putExtra("title", content.getContentTitle())
                .putExtra("url", String.valueOf(content.getContentUrl())), FacebookStandIn.REQUEST_SHARE);
    }
}
