package com.ixraro.ht.activity;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.SignInActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixraro.host.GameServer;
import com.ixraro.host.Host;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The game's calls on UnityPlayerActivity after initSDK, as the start makes them, and their answers.
 */
public abstract class GameJobs {

    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;
    protected GameServer server;

    /**
     * Each test gets a fresh activity with the SDK initialised and the message log emptied, so
     * answer() sees only that test's messages.
     */
    @Before
    public void start() {
        server = GameServer.get();
        // No player is signed in to the stand-ins when a test starts.
        SignInActivity.signedIn = null;
        LoginManager.getInstance().logOut();
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        activity.initSDK(0);
        // Settling lets init's requests finish before the test's own calls.
        Host.settle();
        UnityPlayer.messages.clear();
    }

    /** The last message to the game: its result or exception, parsed when it is JSON. */
    protected static JsonObject answer() {
        String line = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        // Field 3, the fourth tab-separated field, is the argument sent to the game.
        JsonObject message = JsonParser.parseString(line.split("\t")[3]).getAsJsonObject();
        // A message with neither result nor exception fails the test here.
        String inner = message.has("result") ? message.get("result").getAsString() : message.get("exception").getAsString();
        // A payload that is a JSON object is returned parsed; otherwise the outer message is
        // returned as it is.
        return inner.startsWith("{") ? JsonParser.parseString(inner).getAsJsonObject() : message;
    }

    /** The last message to the game, as it came. */
    protected static String lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    /**
     * Asks for the token and returns the answered uid; the first call in a test registers.
     */
    protected String token() {
        activity.getToken();
        Host.settle();
        return answer().get("uid").getAsString();
    }

    /** Calls the job, then answers the screen it started with the values. */
    protected void withScreen(Runnable job, String... values) throws Exception {
        job.run();
        // Settling first makes sure the screen has been started before it is answered.
        Host.settle();
        Host.finish(activity, values);
    }

    /** A callback that keeps its result, or the error's code. */
    protected static ISDKCallback<String> keep(final AtomicReference<String> result) {
        return new ISDKCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result.set(s);
            }

            @Override
            public void onError(ISDKException e) {
                // Errors are kept as their code in decimal, e.g. "0".
                result.set(String.valueOf(e.getErrCode()));
            }
        };
    }
}
