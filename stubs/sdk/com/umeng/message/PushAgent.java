package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Umeng push SDK's PushAgent. There is no push server: nothing is delivered.
 * The enabled flag and the notification settings persist in the stand-in's own preferences
 * ("umeng_push"); push is off until enabled.
 */
public class PushAgent {

    private static PushAgent instance;

    private final SharedPreferences prefs;
    private UmengNotificationClickHandler notificationClickHandler;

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
        prefs.edit().putBoolean("debug", debugMode).commit();
    }

    public void setDisplayNotificationNumber(int number) {
        prefs.edit().putInt("display_number", number).commit();
    }

    /** 0 as the SDK decides, 1 sound on, 2 sound off. */
    public void setNotificationPlaySound(int sound) {
        prefs.edit().putInt("play_sound", sound).commit();
    }

    /** Counts the app starts; the real SDK reports them to its server. */
    public void onAppStart() {
        prefs.edit().putInt("app_starts", prefs.getInt("app_starts", 0) + 1).commit();
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }
}
