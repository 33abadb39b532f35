/*
 * Tests core utilities directly against the Robolectric application: the uid kept by SPUtils, the
 * arguments CheckUtil.checkInit accepts, and an HttpUtil.post round trip to the test server.
 * checkInit runs before AppInfoUtil's channel id and account URL are read. The post is given the
 * account URL plus a path, the channel id, a JSON body and a response handler. Its reply is caught
 * in an AtomicReference after Host.settle.
 */
package com.ixraro.isdk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixraro.host.GameServer;
import com.ixraro.host.Host;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uidIsEmptyUntilOneIsKept() {
        // With nothing kept, the uid reads as the empty string, not null.
        assertEquals("", SPUtils.getUidSP(context));
        SPUtils.setUidSP(context, "10001");
        assertEquals("10001", SPUtils.getUidSP(context));
    }

    @Test
    public void checkInitRefusesWhatInitCannotUse() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Three calls are refused: the application context with a Bundle, an activity with a null
        // Bundle, and a null argument alone. An activity with an empty Bundle is accepted, and
        // after that the channel id 1001 can be read.
        assertThrows(IllegalArgumentException.class, () -> CheckUtil.checkInit(context, new Bundle()));
        assertThrows(IllegalArgumentException.class, () -> CheckUtil.checkInit(activity, null));
        assertThrows(IllegalArgumentException.class, () -> CheckUtil.checkInit(null));
        CheckUtil.checkInit(activity, new Bundle());
        assertEquals("1001", AppInfoUtil.getChannelID());
    }

    @Test
    public void postsJsonToTheServerAndHandsOnTheReply() throws Exception {
        GameServer server = GameServer.get();
        CheckUtil.checkInit(context);
        final AtomicReference<String> reply = new AtomicReference<>();
        // The URL is the account base plus the server-list path. The channel id is passed, and the
        // body is {"app_version":"2.0"}.
        HttpUtil.post(context, AppInfoUtil.getUrlAccount() + "/cyou/serverlist/query.json", AppInfoUtil.getChannelID(),
                new JSONObject().put("app_version", "2.0"), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        reply.set(new String(body));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        reply.set("failed " + statusCode);
                    }
                });
        Host.settle();
        // The server records each request as its path, a space and the JSON body.
        assertTrue(server.requests.contains("/cyou/serverlist/query.json {\"app_version\":\"2.0\"}"));
        // On failure the handler stores "failed" plus the status code, which would not parse as
        // JSON here. Success must give a body whose status is 0.
        assertEquals(0, new JSONObject(reply.get()).getInt("status"));
    }
}
