package com.lanratix.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;

/**
 * Share setup: the app start registers the share platforms, and the login screen hands its
 * activity results to the sign-in handler.
 */
public class ShareInitializer {

    private static ShareInitializer instance;

    /**
     * The share SDK here is a local stand-in that needs no platform keys, so there is nothing to
     * register.
     */
    public static void init() {
    }

    public static synchronized ShareInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new ShareInitializer();
        }
        return instance;
    }

    public UMShareAPI getAuthHandler(Activity activity) {
        return UMShareAPI.get(activity);
    }
}
