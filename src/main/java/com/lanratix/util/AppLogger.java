package com.lanratix.util;

import android.util.Log;

import com.lanratix.BuildConfig;

/** The app's log: tag and stack lines set at start by be.RequestBuilder. */
public class AppLogger {

    private static String tag = "WEMEDIA";
    /** Stack lines of the caller appended to each message. */
    private static int methodCount = 0;

    public static void setup(String tag, int methodCount) {
        AppLogger.tag = tag;
        AppLogger.methodCount = methodCount;
    }

    /** Logged in debug builds, or always when force is set. */
    public static void log(String msg, boolean force) {
        if (force || BuildConfig.DEBUG) {
            Log.i(tag, withStack(msg));
        }
    }

    public static void debug(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, withStack(msg));
        }
    }

    private static String withStack(String msg) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder text = new StringBuilder(msg);
        for (int i = 2; i < stack.length && i < 2 + methodCount; i++) {
            text.append("\n\tat ").append(stack[i]);
        }
        return text.toString();
    }
}
