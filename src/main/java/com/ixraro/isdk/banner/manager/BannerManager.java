package com.ixraro.isdk.banner.manager;

import android.content.Context;

import com.ixraro.isdk.core.callback.ISDKMsgCallback;

/**
 * The game's banner.
 */
public class BannerManager {

    private static final BannerManager instance = new BannerManager();

    public static BannerManager getInstance() {
        return instance;
    }

    public void show(Context context, ISDKMsgCallback callback) {
    }
}
