/*
 * Builds UnityPlayerActivity with the server obtained first, reads its device info JSON, and then
 * runs it through pause, stop and destroy. ChannelId and MediaChannelId come out as 1001 and 2001.
 * BIDeviceId is non-empty.
 */
package com.ixraro.ht.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixraro.host.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    @Test
    public void runsItsWholeLifecycleAndAnswersDeviceInfoFromTheManifest() {
        GameServer.get();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class)
                .setup();
        JsonObject info = JsonParser.parseString(controller.get().getDeviceInfo()).getAsJsonObject();
        assertEquals("1001", info.get("ChannelId").getAsString());
        assertEquals("2001", info.get("MediaChannelId").getAsString());
        assertFalse(info.get("BIDeviceId").getAsString().isEmpty());
        // A second getDeviceInfo call must give the same BIDeviceId, which is pulled out of the
        // raw string with a regex.
        assertEquals(info.get("BIDeviceId").getAsString(), controller.get().getDeviceInfo()
                .replaceAll(".*\"BIDeviceId\":\"([^\"]*)\".*", "$1"));
        controller.pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }
}
