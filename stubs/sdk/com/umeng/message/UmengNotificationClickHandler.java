package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's notification click handler: the app overrides handleMessage,
 * which the SDK calls when the user taps a push notification. No push arrives here, so only a
 * test's own call reaches it.
 */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
    }
}
