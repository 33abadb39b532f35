package com.ixraro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for what the device and the engine do around the activity: lets the main looper and
 * background work settle, and shows the screens that the activity started for a result.
 */
public final class Host {

    private static ShadowActivity.IntentForResult lastStarted;

    /**
     * Runs the main looper until it and the game-server stand-in have been quiet for a while.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || GameServer.get().inFlight.get() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The screen that the activity started for a result last, or null.
     */
    public static ShadowActivity.IntentForResult lastStarted(Activity activity) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            lastStarted = started;
        }
        return lastStarted;
    }

    /**
     * Runs the stand-in of the screen started last, with the values (key=value) as its extras,
     * and hands its result to the activity's onActivityResult. False when no screen was started.
     */
    public static boolean finish(Activity activity, String... values) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = lastStarted(activity);
        if (started == null) {
            return false;
        }
        lastStarted = null;
        Intent intent = new Intent(started.intent);
        for (String value : values) {
            String[] pair = value.split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        intent.setClassName(activity.getPackageName(), screen.getName());
        Activity shown = Robolectric.buildActivity(screen, intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).getResultCode(),
                shadowOf(shown).getResultIntent());
        settle();
        return true;
    }
}
