package com.ixraro.isdk.core.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Posts JSON to the game's servers. The handler answers on the calling thread's looper; a thread
 * without one (a worker thread) makes the request itself and gets the answer before post returns.
 */
public class HttpUtil {

    /**
     * One pair of clients is shared by every request in the SDK.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final AsyncHttpClient syncClient = new SyncHttpClient();

    public static void post(Context context, String url, String channel, JSONObject body,
            AsyncHttpResponseHandler handler) {
        post(context, url, channel, body, true, handler);
    }

    /**
     * sendChannel false leaves the "channel" header out.
     */
    public static void post(Context context, String url, String channel, JSONObject body, boolean sendChannel,
            AsyncHttpResponseHandler handler) {
        // An empty array, not null, when the header is left out.
        Header[] headers = sendChannel ? new Header[] { new BasicHeader("channel", channel) } : new Header[0];
        // UTF-8 is set explicitly so non-ASCII text is sent the same way on every device; a
        // handler created without a looper runs in synchronous mode and takes the sync client.
        StringEntity entity = new StringEntity(body.toString(), StandardCharsets.UTF_8);
        (handler.getUseSynchronousMode() ? syncClient : client).post(context, url, headers, entity, "application/json",
                handler);
    }
}
