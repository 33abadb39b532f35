package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view. UnitySendMessage, the way back to the game's C#
 * side, prints one line (object, method, message, tab-separated) and keeps it for the host.
 */
public class UnityPlayer extends FrameLayout {

    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage\t" + gameObject + "\t" + method + "\t" + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println(line);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * The engine takes every input event.
     */
    public boolean injectEvent(InputEvent event) {
        // Claims every event without forwarding it, as Unity's player would.
        return true;
    }
}
