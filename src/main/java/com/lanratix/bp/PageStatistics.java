package com.lanratix.bp;

import android.content.Context;

import com.lanratix.util.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics. Stand-in for the analytics service: nothing is sent, each page's time on
 * screen goes to the app's log. Pages are named by the screens (onPageStart/onPageEnd); with
 * activity tracking on, onResume/onPause count each activity as a page too.
 */
public class PageStatistics {

    private static final Map<String, Long> starts = new HashMap<String, Long>();
    private static boolean activityTracking = true;

    public static void setActivityTrackingEnabled(boolean enabled) {
        activityTracking = enabled;
    }

    public static void onPageStart(String page) {
        starts.put(page, System.currentTimeMillis());
    }

    public static void onPageEnd(String page) {
        Long start = starts.remove(page);
        if (start != null) {
            AppLogger.log("page " + page + " " + (System.currentTimeMillis() - start) + "ms", false);
        }
    }

    public static void onResume(Context context) {
        if (activityTracking) {
            onPageStart(context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityTracking) {
            onPageEnd(context.getClass().getName());
        }
    }
}
