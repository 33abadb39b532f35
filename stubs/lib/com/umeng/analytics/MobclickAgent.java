package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics service: notes the scenario and session starts and ends.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        // Only logs; nothing reaches Umeng.
        Log.d("MobclickAgent", "scenario " + type);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "session start");
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "session end");
    }
}
