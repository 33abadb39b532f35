/*
 * Most public calls forward straight to a platform helper or to AccountHelper, adapting the
 * helper's RequestListener answer into the game's ISDKCallback. Binding and switching share one
 * path: signIn runs the helper's login and parses its JSON into a Bundle, then hands that Bundle
 * to a SignedIn step that calls AccountHelper.bind or change. Friend lookups go through
 * signInFirst, which logs in only when the helper reports no connection. The class keeps no state
 * of its own besides the single shared instance.
 */
package com.ixraro.isdk.account.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.AccountConstants;
import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.account.entity.FacebookInviteEntity;
import com.ixraro.isdk.account.helper.AccountHelper;
import com.ixraro.isdk.account.helper.BaseHelper;
import com.ixraro.isdk.account.helper.FacebookHelper;
import com.ixraro.isdk.account.helper.GooglePlusHelper;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins ISDKPlatform to the account server (AccountHelper) and the sign-in helpers (Facebook,
 * Google Plus), turning their RequestListener answers into ISDKCallback answers.
 */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * The success code is dropped. A failure becomes an ISDKException carrying the helper's own
     * error code and text, so the game's onError sees the code the helper reported.
     */
    private static <T> RequestListener<T> toListener(final ISDKCallback<T> callback) {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(int code, T content) {
                callback.onSuccess(content);
            }

            @Override
            public void onFailed(int errorCode, String content) {
                callback.onError(new ISDKException(errorCode, content));
            }
        };
    }

    // ------------------------------- account server -------------------------------

    public void regist(Context context, ISDKCallback<String> callback) {
        AccountHelper.getInstance().regist(context, toListener(callback));
    }

    public void unbindAccount(Context context, Bundle bundle, ISDKCallback<String> callback) {
        AccountHelper.getInstance().unbind(context, bundle, toListener(callback));
    }

    public void getOpenId(Context context, String uid, String token, String platform, ISDKCallback<String> callback) {
        // Unlike its neighbours, this passes the ISDKCallback through unchanged, because
        // AccountHelper.getOpenId takes one directly.
        AccountHelper.getInstance().getOpenId(context, uid, token, platform, callback);
    }

    /**
     * Signs in with the platform, then binds the signed-in account to the bundle's uid; a bind
     * the server accepts is also reported to the user server.
     */
    private void bind(final Context context, final BaseHelper helper, final String platform, final Bundle bundle,
            final ISDKCallback<String> callback) {
        // Binding always signs in with isBind true. The account server bind runs only after the
        // platform sign-in succeeded and its JSON parsed.
        signIn(context, helper, platform, true, callback, new SignedIn() {
            @Override
            public void onSignedIn(final Bundle params) {
                // The params from signIn already hold platform, open_oid, open_token and
                // user_name; only the uid to bind to comes from the caller's bundle. When that
                // bundle has no uid, a null uid is put.
                params.putString(AccountConstants.ACCOUNT_UID, bundle.getString(AccountConstants.ACCOUNT_UID));
                AccountHelper.getInstance().bind(context, params, toListener(new ISDKCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The user server report is sent only after the account server accepted
                        // the bind, and it is not awaited: the game's onSuccess follows at once
                        // with the account server's result.
                        helper.sendBindInfo(context, AppInfoUtil.getChannelID(), new BindEntity(
                                SystemUtils.getDeviceId(context), params.getString(AccountConstants.ACCOUNT_OID), platform));
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(ISDKException e) {
                        callback.onError(e);
                    }
                }));
            }
        });
    }

    /**
     * Signs in with the platform, then asks the account server for the token of that account.
     */
    private void change(final Context context, BaseHelper helper, String platform, boolean isBind,
            final ISDKCallback<String> callback) {
        // isBind reaches the helper's login. Facebook takes it from the caller's bundle, while
        // Google Plus always passes false.
        signIn(context, helper, platform, isBind, callback, new SignedIn() {
            @Override
            public void onSignedIn(Bundle params) {
                AccountHelper.getInstance().change(context, params, toListener(callback));
            }
        });
    }

    /**
     * Continuation that receives the parameters signIn built once the platform sign-in has parsed.
     */
    private interface SignedIn {
        void onSignedIn(Bundle params);
    }

    /**
     * The helper's sign-in; its account (id, name, token) becomes the account server's
     * open_oid, user_name and open_token.
     */
    private void signIn(Context context, BaseHelper helper, final String platform, boolean isBind,
            final ISDKCallback<String> callback, final SignedIn next) {
        helper.login(context, isBind, new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String content) {
                try {
                    // The login content must be a JSON object. "id" is required (getString throws
                    // when it is absent), while token and name fall back to "" through optString.
                    // For example, {"id":"42","name":"Ann"} gives open_oid "42", user_name "Ann"
                    // and open_token "".
                    JSONObject account = new JSONObject(content);
                    Bundle params = new Bundle();
                    params.putString(PlatformConstants.PLATFORM, platform);
                    params.putString(AccountConstants.ACCOUNT_OID, account.getString("id"));
                    params.putString("open_token", account.optString("token"));
                    params.putString("user_name", account.optString("name"));
                    next.onSignedIn(params);
                } catch (JSONException e) {
                    // A parse failure is reported under code 99999 with the JSON error text, and
                    // next is never called.
                    callback.onError(new ISDKException(99999, e.getMessage()));
                }
            }

            @Override
            public void onFailed(int errorCode, String content) {
                // A failed login stops the chain here, keeping the helper's error code.
                callback.onError(new ISDKException(errorCode, content));
            }
        });
    }

    /**
     * Runs next at once while the helper's player is signed in, else after its sign-in.
     */
    private void signInFirst(Context context, BaseHelper helper, final ISDKCallback<String> callback, final Runnable next) {
        // When the helper already reports a connection, no login happens and next runs
        // synchronously inside this call.
        if (helper.isConnected()) {
            next.run();
            return;
        }
        // Logs in with isBind false. The login's content is ignored; only its success lets next
        // run.
        helper.login(context, false, new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String content) {
                next.run();
            }

            @Override
            public void onFailed(int errorCode, String content) {
                callback.onError(new ISDKException(errorCode, content));
            }
        });
    }

    // ------------------------------- Facebook -------------------------------

    public void initFacebook(Context context) {
        FacebookHelper.getInstance().init(context);
    }

    public void bindWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
        bind(context, FacebookHelper.getInstance(), PlatformConstants.PLATFORM_FACEBOOK, bundle, callback);
    }

    public void switchAccountWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
        // getBoolean yields false when facebook_bind_flag is absent, so a switch without the flag
        // signs in as a non-binding login.
        change(context, FacebookHelper.getInstance(), PlatformConstants.PLATFORM_FACEBOOK,
                bundle.getBoolean("facebook_bind_flag"), callback);
    }

    public void logoutWithFacebook(Context context, boolean isUnBind) {
        FacebookHelper.getInstance().logout(context, isUnBind);
    }

    public boolean isFacebookConnected() {
        return FacebookHelper.getInstance().isConnected();
    }

    public void shareWithFacebook(Context context, Bundle bundle, ISDKCallback<String> callback) {
        FacebookHelper.getInstance().share(context, bundle, toListener(callback));
    }

    public void inviteWithFacebook(Context context, Bundle bundle, ISDKCallback<FacebookInviteEntity> callback) {
        FacebookHelper.getInstance().invite(context, bundle, toListener(callback));
    }

    public void getFacebookFriends(Context context, ISDKCallback<String> callback) {
        FacebookHelper.getInstance().getFriends(context, toListener(callback));
    }

    /**
     * Signs in with Facebook first when no one is signed in.
     */
    public void getFriendsWithFacebookLogin(final Context context, final ISDKCallback<String> callback) {
        signInFirst(context, FacebookHelper.getInstance(), callback, new Runnable() {
            @Override
            public void run() {
                getFacebookFriends(context, callback);
            }
        });
    }

    public void handleFacebookOnResume(Context context) {
        FacebookHelper.getInstance().onResume(context);
    }

    public void handleFacebookOnPause(Context context) {
        FacebookHelper.getInstance().onPause(context);
    }

    public void handleFacebookOnDestroy(Context context) {
        // The helper's onDestroy takes no context; the one given here goes unused.
        FacebookHelper.getInstance().onDestroy();
    }

    public void handleFacebookOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        FacebookHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    // ------------------------------- Google Plus -------------------------------

    public void initGooglePlus(Context context) {
        GooglePlusHelper.getInstance().init(context);
    }

    /**
     * Unlike bind and switch, this only signs in and hands the helper's raw login content to the
     * game, without contacting the account server.
     */
    public void loginWithGooglePlus(Context context, boolean isBind, ISDKCallback<String> callback) {
        GooglePlusHelper.getInstance().login(context, isBind, toListener(callback));
    }

    public void bindWithGooglePlus(Context context, Bundle bundle, ISDKCallback<String> callback) {
        bind(context, GooglePlusHelper.getInstance(), PlatformConstants.PLATFORM_GOOGLE_PLUS, bundle, callback);
    }

    public void switchAccountWithGooglePlus(Context context, Bundle bundle, ISDKCallback<String> callback) {
        // Google Plus switching always signs in with isBind false; the bundle is not read.
        change(context, GooglePlusHelper.getInstance(), PlatformConstants.PLATFORM_GOOGLE_PLUS, false, callback);
    }

    public void logoutWithGooglePlus(Context context, boolean isUnBind) {
        GooglePlusHelper.getInstance().logout(isUnBind);
    }

    public boolean isGooglePlusConnected() {
        return GooglePlusHelper.getInstance().isConnected();
    }

    public void getGooglePlusFriends(ISDKCallback<String> callback) {
        // Makes no connection check. getFriendsWithGoogleLogin is the path that signs in first
        // when needed.
        GooglePlusHelper.getInstance().getFriends(toListener(callback));
    }

    /**
     * Signs in with Google Plus first when no one is signed in.
     */
    public void getFriendsWithGoogleLogin(Context context, final ISDKCallback<String> callback) {
        signInFirst(context, GooglePlusHelper.getInstance(), callback, new Runnable() {
            @Override
            public void run() {
                getGooglePlusFriends(callback);
            }
        });
    }

    public void showAchievements(Context context) {
        GooglePlusHelper.getInstance().showAchievements(context);
    }

    public void showLeaderboard(Context context) {
        GooglePlusHelper.getInstance().showLeaderboard(context);
    }

    public void submitScore(Context context, String leaderboardId, Long score) {
        GooglePlusHelper.getInstance().submitScore(context, leaderboardId, score);
    }

    public void unlockAchievement(Context context, String achievementId) {
        GooglePlusHelper.getInstance().unlockAchievement(context, achievementId);
    }

    public void incrementAchievement(Context context, String achievementId, int numSteps) {
        GooglePlusHelper.getInstance().incrementAchievement(context, achievementId, numSteps);
    }

    public void handleGooglePlusOnStop(Context context) {
        GooglePlusHelper.getInstance().onStop();
    }

    public void handleGooglePlusOnActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        GooglePlusHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
    }
}
