package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng push SDK's PushAgent. There is no push server: nothing is delivered.
 * The enabled flag persists in the stand-in's own preferences ("umeng_push"); push is off until
 * enabled. The notification settings and start counts are taken and dropped.
 */
public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void enable() {
        prefs.edit().putBoolean("enabled", true).commit();
    }

    public void disable() {
        prefs.edit().putBoolean("enabled", false).commit();
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    /** 0 as the SDK decides, 1 sound on, 2 sound off. */
    public void setNotificationPlaySound(int sound) {
    }

    /** The real SDK reports the app start to its server. */
    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
