package com.ixraro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for what the device, GCM and the engine do around the activity: lets the main looper,
 * started services and background work settle, shows the screens that the activity started for a
 * result, moves the clock on for alarms, and delivers push messages.
 */
public final class Host {

    /** The packages of the app's code and of the HTTP client and the stand-ins that it sends requests through. */
    private static final String[] APP_CODE = { "com.ixraro.isdk.", "com.ixraro.ht.", "com.loopj.", "com.facebook.",
            "com.google.android.gms." };

    private static ShadowActivity.IntentForResult lastStarted;

    /**
     * Runs the main looper until it, the app's other threads and the game-server stand-in have been
     * quiet for a while.
     */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || GameServer.get().inFlight.get() > 0
                    || appThreadBusy() || runStartedService();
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
     * True while a thread other than this one runs the app's code, such as sending a request or
     * reading its answer; an idle pool thread runs none.
     */
    private static boolean appThreadBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                for (String code : APP_CODE) {
                    if (frame.getClassName().startsWith(code)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Runs a service that the app started, as the device would; false when none was started. */
    private static boolean runStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) {
            return false;
        }
        try {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /**
     * GCM delivering a push message (the values, key=value, as its data; "from" its sender) to the
     * app's GCM service. The app's process is in the foreground while the activity is resumed; its
     * task is listed either way, as Android lists an app's own tasks to it.
     */
    public static void push(Activity activity, String... values) throws ClassNotFoundException {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = activity.getComponentName();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.importance = activity.isResumed() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        ShadowActivityManager device = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        device.setTasks(Collections.singletonList(task));
        device.setProcesses(Collections.singletonList(process));
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(activity.getPackageName());
        ResolveInfo receiver = activity.getPackageManager().queryIntentServices(intent, 0).get(0);
        intent.setClassName(activity.getPackageName(), receiver.serviceInfo.name);
        putValues(intent, values);
        Robolectric.buildService(Class.forName(receiver.serviceInfo.name).asSubclass(Service.class), intent).create()
                .startCommand(0, 1);
        settle();
    }

    /**
     * Presses the button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog showing,
     * as the player would; false when no dialog showing shows that button.
     */
    public static boolean press(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button button = dialog == null || !dialog.isShowing() ? null : shownButton(dialog, which);
        if (button == null) {
            return false;
        }
        button.performClick();
        settle();
        return true;
    }

    /** The dialog's button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) if it shows, else null. */
    public static Button shownButton(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        return button != null && button.getVisibility() == View.VISIBLE ? button : null;
    }

    /**
     * The device's clock moving on the seconds given: each alarm then due goes off in turn, its
     * pending intent delivered, and afterEach runs; the alarms left come that much sooner. The app
     * sets its alarms in wall-clock time (RTC_WAKEUP).
     */
    public static void waitFor(Context context, long seconds, Runnable afterEach) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(manager);
        long shift = seconds * 1000;
        long end = System.currentTimeMillis() + shift;
        ShadowAlarmManager.ScheduledAlarm alarm;
        while ((alarm = alarms.peekNextScheduledAlarm()) != null && alarm.getTriggerAtMs() <= end) {
            alarms.fireAlarm(alarm);
            settle();
            afterEach.run();
        }
        for (ShadowAlarmManager.ScheduledAlarm left : alarms.getScheduledAlarms()) {
            if (left.getIntervalMs() > 0) {
                manager.setRepeating(left.type, left.getTriggerAtMs() - shift, left.getIntervalMs(), left.operation);
            } else {
                manager.set(left.type, left.getTriggerAtMs() - shift, left.operation);
            }
        }
    }

    /** The values (key=value) as the intent's string extras. */
    private static void putValues(Intent intent, String... values) {
        for (String value : values) {
            String[] pair = value.split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
    }

    /**
     * The screen that the activity started for a result last, or null.
     */
    public static ShadowActivity.IntentForResult lastStarted(Activity activity) {
        // Robolectric hands the most recent first; screens started without a result are skipped.
        ShadowActivity.IntentForResult started;
        ShadowActivity.IntentForResult latest = null;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (latest == null && started.requestCode >= 0) {
                latest = started;
            }
        }
        if (latest != null) {
            lastStarted = latest;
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
        putValues(intent, values);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        intent.setClassName(activity.getPackageName(), screen.getName());
        // Only onCreate runs before the result is read, unlike Android, which hands the result
        // back once the screen finishes. A result set after onCreate is not seen.
        Activity shown = Robolectric.buildActivity(screen, intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).getResultCode(),
                shadowOf(shown).getResultIntent());
        settle();
        return true;
    }
}
