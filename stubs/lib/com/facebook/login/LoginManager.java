package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookStandIn;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's sign-in: starts the stand-in screen; its values id, name and
 * token become the signed-in user.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        FacebookStandIn.register(callbackManager, FacebookStandIn.REQUEST_LOGIN, callback,
                new FacebookStandIn.Answer<LoginResult>() {
                    @Override
                    public LoginResult from(Intent data) {
                        return new LoginResult(FacebookStandIn.signIn(data));
                    }
                });
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * The permissions are ignored here, whereas the SDK asks the user for them while signing in.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("action", "login")
                .putExtra("behavior", loginBehavior.name()), FacebookStandIn.REQUEST_LOGIN);
    }

    public void logOut() {
        FacebookStandIn.signOut();
    }
}
