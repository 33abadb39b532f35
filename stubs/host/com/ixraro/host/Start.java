package com.ixraro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.ixraro.ht.activity.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The start: plays the game's C# side as Unity's AndroidJavaObject.Call does. It launches
 * UnityPlayerActivity under Robolectric with the game-server stand-in running, then reads standard
 * input, one call a line: a public method's name and its arguments, tab-separated. It prints every
 * UnitySendMessage line and a method's return value ("return" TAB value). "@finish" with
 * key=value pairs runs the stand-in of the screen started last with those values; "@push" with
 * key=value pairs is GCM delivering a push message with that data. A dialog that comes up is printed
 * ("dialog", its title, message and buttons) and "@press" with "positive" or "negative" presses
 * that button of it; a screen started without a result is printed ("started" and its data or
 * class), and a notification posted ("notification", its title and text). "@wait" with seconds
 * moves the device's clock on and lets the alarms then due go off; "@pause" is the player leaving
 * the game and "@resume" coming back. End of input ends the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private AlertDialog shown;
    private final Set<Notification> printed = new HashSet<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        GameServer.get();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class)
                .setup();
        UnityPlayerActivity activity = controller.get();
        Host.settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] parts = line.split("\t", -1);
            try {
                if (parts[0].equals("@push")) {
                    Host.push(activity, Arrays.copyOfRange(parts, 1, parts.length));
                } else if (parts[0].equals("@press")) {
                    if (!Host.press(parts[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)) {
                        System.out.println("error\tno dialog with that button is showing");
                    }
                } else if (parts[0].equals("@wait")) {
                    Host.waitFor(activity, Long.parseLong(parts[1]), () -> report(activity));
                } else if (parts[0].equals("@pause")) {
                    controller.pause().stop();
                    Host.settle();
                } else if (parts[0].equals("@resume")) {
                    controller.restart().resume();
                    Host.settle();
                } else if (parts[0].equals("@finish")) {
                    if (!Host.finish(activity, Arrays.copyOfRange(parts, 1, parts.length))) {
                        System.out.println("error\tno screen was started for a result");
                    }
                } else {
                    call(activity, parts);
                }
            } catch (InvocationTargetException e) {
                System.out.println("error\t" + e.getCause());
            } catch (Exception e) {
                System.out.println("error\t" + e);
            }
            report(activity);
            System.out.flush();
        }
        if (activity.isResumed()) {
            controller.pause().stop();
        }
        controller.destroy();
        Host.settle();
    }

    /**
     * Prints a dialog that came up since the last line, the notifications posted since, and the
     * screens started without a result.
     */
    private void report(Activity activity) {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (printed.add(notification)) {
                System.out.println("notification\t" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\t"
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shown && dialog.isShowing()) {
            shown = dialog;
            StringBuilder line = new StringBuilder("dialog\t").append(shadowOf(dialog).getTitle()).append('\t')
                    .append(shadowOf(dialog).getMessage());
            for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
                Button button = Host.shownButton(dialog, which);
                if (button != null) {
                    line.append('\t').append(which == AlertDialog.BUTTON_POSITIVE ? "positive=" : "negative=")
                            .append(button.getText());
                }
            }
            System.out.println(line);
        }
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (started.getComponent() == null) {
                System.out.println("started\t" + (started.getData() != null ? started.getData() : started.getAction()));
            }
        }
    }

    private static void call(Activity activity, String[] parts) throws Exception {
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (Method method : activity.getClass().getMethods()) {
            if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length
                    && Modifier.isPublic(method.getModifiers())) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = convert(method.getParameterTypes()[i], args[i]);
                }
                Object value = method.invoke(activity, values);
                Host.settle();
                if (method.getReturnType() != void.class) {
                    System.out.println("return\t" + value);
                }
                return;
            }
        }
        throw new NoSuchMethodException(parts[0] + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return arg;
    }
}
