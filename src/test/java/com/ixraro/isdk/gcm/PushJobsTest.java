/*
 * Tests GCM registration, push messages and local notifications, building on GameJobs' started
 * activity. register() calls ISDKPlatform.callGCM with a callback that collects game messages,
 * then reads back the token kept in the default preferences. Messages pushed with Host.push reach
 * the game while the activity is in front; after pause and stop they show up as notifications.
 * Local pushes are scheduled with AlarmManager and inspected through Robolectric's alarm shadow.
 */
package com.ixraro.isdk.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.gson.JsonObject;
import com.ixraro.ht.activity.GameJobs;
import com.ixraro.host.Host;
import com.ixraro.isdk.gcm.constant.QuickstartPreferences;
import com.ixraro.isdk.game.ISDKPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * GCM registration and push messages through ISDKPlatform.callGCM, and the local notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends GameJobs {

    /**
     * The game messages handed to the callGCM callback, in arrival order.
     */
    private final List<String> messages = new ArrayList<>();

    private String register() {
        ISDKPlatform.getInstance().callGCM(activity, messages::add);
        Host.settle();
        // The push token kept under PUSH_TOKEN in the default preferences, or null if none was
        // kept.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(QuickstartPreferences.PUSH_TOKEN, null);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registrationSendsTheTokenToTheServerAndKeepsIt() {
        String token = register();
        // The server's latest registration must carry the kept token and the app key
        // "loh-app-key", and the topic /topics/global must be subscribed.
        JsonObject registered = server.pushTokens.get(server.pushTokens.size() - 1);
        assertEquals(token, registered.get("token").getAsString());
        assertEquals("loh-app-key", registered.get("appKey").getAsString());
        assertTrue(GcmPubSub.getInstance(activity).topics.contains("/topics/global"));
    }

    @Test
    public void aForegroundMessageReachesTheGameAndItsReceiptTheServer() throws Exception {
        String token = register();
        // While the activity is in front, the message text goes to the game and no notification is
        // posted. The server gets a receipt with the sendId and the token.
        Host.push(activity, "message=hello", "sendId=s1", "title=News");
        assertEquals("hello", messages.get(0));
        assertTrue(notifications().isEmpty());
        JsonObject receipt = server.pushReceipts.get(server.pushReceipts.size() - 1);
        assertEquals("s1", receipt.get("sendId").getAsString());
        assertEquals(token, receipt.get("token").getAsString());
    }

    @Test
    public void aBackgroundMessageIsANotificationThatOpensTheGame() throws Exception {
        register();
        // Pausing and stopping the activity puts the game in the background. The message then
        // becomes a notification whose content intent opens this activity.
        controller.pause().stop();
        Host.push(activity, "message=hello", "sendId=s2", "title=News");
        assertTrue(messages.isEmpty());
        Notification notification = notifications().get(0);
        assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(activity.getComponentName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void aLocalNotificationFiresAndRepeats() throws Exception {
        activity.startLocalPush(60, "come back", 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // An interval of 60 gives 60000 ms between alarms, so the value is read as seconds.
        assertEquals(60000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        Host.settle();
        assertEquals("come back", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // After the alarm fires, a notification with the text is shown, and a later alarm is
        // scheduled.
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() > alarm.getTriggerAtMs());
    }

    @Test
    public void stopLocalPushCancelsIt() {
        activity.startLocalPush(60, "come back", 0);
        activity.stopLocalPush();
        // Stopping leaves no alarm scheduled and empties the "LOH" preferences.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertTrue(activity.getSharedPreferences("LOH", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
