/*
 * Runs the account calls the game makes on UnityPlayerActivity: getting a token, binding,
 * unbinding and switching Facebook and Google accounts. It checks the JSON each call sends back to
 * the game and the requests the test server records. Each test starts from a freshly set-up
 * activity after initSDK, with no player signed in. Most tests call token() first, so a uid is
 * kept before anything is bound. Sign-in screens are answered through withScreen with key=value
 * lines, and Host.settle is called before results are read.
 */
package com.ixraro.ht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.common.api.SignInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixraro.host.Host;
import com.ixraro.isdk.account.manager.AccountManager;
import com.ixraro.isdk.core.utils.SPUtils;
import com.ixraro.isdk.game.ISDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The account jobs, as the game calls them on UnityPlayerActivity, with the stand-ins answering.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends GameJobs {

    /**
     * Binds the uid to the Facebook account whose sign-in screen is answered with the given open
     * id. It returns the parsed answer the game received, which is either the binding or an error
     * with its code.
     */
    private JsonObject bindFacebook(String uid, String oid) throws Exception {
        withScreen(() -> activity.bindFaceBookAccount(uid), "id=" + oid, "name=Ann");
        return answer();
    }

    @Test
    public void registersOnceThenAnswersTheKeptToken() {
        String uid = token();
        String token = answer().get("token").getAsString();
        // This is the request count after the first token call; the second call must leave it
        // unchanged while returning the same uid and token.
        int requests = server.requests.size();
        assertEquals(uid, token());
        assertEquals(token, answer().get("token").getAsString());
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void bindsTheFacebookAccountToTheUid() throws Exception {
        String uid = token();
        JsonObject bound = bindFacebook(uid, "fb-bind");
        assertEquals("fb-bind", bound.get("oid").getAsString());
        assertEquals(uid, bound.get("uid").getAsString());
        assertEquals("facebook", bound.get("platform").getAsString());
        assertTrue(activity.isFacebookConnected());
    }

    @Test
    public void unbindsWithTheOpenIdThatTheKeptTokenHas() throws Exception {
        String uid = token();
        bindFacebook(uid, "fb-unbind");
        AtomicReference<String> result = new AtomicReference<>();
        // The unbind call is given no open id, so the open_oid in the last request can only come
        // from the account bound just before.
        ISDKPlatform.getInstance().unbindFacebookAccount(activity, keep(result));
        Host.settle();
        assertEquals("unbound", result.get());
        assertTrue(server.requests.get(server.requests.size() - 1).contains("\"open_oid\":\"fb-unbind\""));
    }

    @Test
    public void switchesToTheGoogleAccountAndKeepsItsToken() throws Exception {
        String uid = token();
        withScreen(() -> activity.switchGooglePlusAccount(true), "id=gp-switch", "name=Bob");
        JsonObject switched = answer();
        // Switching to a Google account yields a uid different from the one the first token call
        // gave. Both the new uid and its token must then be the ones kept in SPUtils.
        assertNotEquals(uid, switched.get("uid").getAsString());
        assertEquals(switched.get("uid").getAsString(), SPUtils.getUidSP(activity));
        assertEquals(switched.get("token").getAsString(), SPUtils.getTokenSP(activity));
        assertTrue(activity.isGooglePlusConnected());
    }

    @Test
    public void bindsAndUnbindsTheGoogleAccount() throws Exception {
        String uid = token();
        withScreen(() -> activity.bindGooglePlusAccount(uid), "id=gp-bind", "name=Bob");
        assertEquals("gp-bind", answer().get("oid").getAsString());
        activity.unbindGooglePlusAccount(uid, "gp-bind");
        Host.settle();
        assertTrue(lastMessage().contains("\"result\":\"unbound\""));
    }

    @Test
    public void anUnbindingGoogleLogoutWithoutAProfileStillSignsOut() throws Exception {
        withScreen(() -> activity.switchGooglePlusAccount(true), "id=gp-logout", "name=Bob");
        // With signedIn cleared, the logout runs with no signed-in profile, yet the connection
        // flag must still drop.
        SignInActivity.signedIn = null;
        AccountManager.getInstance().logoutWithGooglePlus(activity, true);
        assertFalse(activity.isGooglePlusConnected());
    }

    @Test
    public void refusalsCancelsAndMissingNetworkReachTheGame() throws Exception {
        String uid = token();
        bindFacebook(uid, "fb-taken");
        // Appending "0" gives a uid that differs from the one that owns the binding.
        String other = uid + "0";
        // "fb-taken" is already bound to uid, so binding it to another uid is refused with code
        // 90003. The message field is itself a JSON string, whose status here is 3.
        JsonObject refused = bindFacebook(other, "fb-taken");
        assertEquals(90003, refused.get("code").getAsInt());
        assertEquals(3, JsonParser.parseString(refused.get("message").getAsString()).getAsJsonObject()
                .get("status").getAsInt());

        // The screen is answered with no values, so the bind comes back as cancelled with code
        // 90002.
        withScreen(() -> activity.bindFaceBookAccount(other));
        assertEquals(90002, answer().get("code").getAsInt());

        // With no active network, the bind fails with 90001 without any screen being answered.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.bindFaceBookAccount(other);
        Host.settle();
        assertEquals(90001, answer().get("code").getAsInt());
    }

    @Test
    public void unbindWithoutAKeptUidOrABindingFailsWithCodeZero() {
        AtomicReference<String> result = new AtomicReference<>();
        // Before any token call no uid is kept, so the error with code 0 is already set without
        // settling. After token() a uid exists but nothing is bound, and the error code is again
        // 0.
        ISDKPlatform.getInstance().unbindFacebookAccount(activity, keep(result));
        assertEquals("0", result.get());
        token();
        result.set(null);
        ISDKPlatform.getInstance().unbindFacebookAccount(activity, keep(result));
        Host.settle();
        assertEquals("0", result.get());
    }
}
