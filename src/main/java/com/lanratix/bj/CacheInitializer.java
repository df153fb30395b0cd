/*
 * getInstance wraps the Context in a new object on each call; init makes the external save folder
 * via PathUtil, then the context's cache folder.
 */
package com.lanratix.bj;

import android.content.Context;

/** Creates the app's storage folders at start. */
public class CacheInitializer {

    private final Context context;

    private CacheInitializer(Context context) {
        this.context = context;
    }

    public static CacheInitializer getInstance(Context context) {
        return new CacheInitializer(context);
    }

    public void init() {
        // Return value is ignored; the call is made for its mkdirs.
        PathUtil.getSavePath();
        context.getCacheDir().mkdirs();
    }
}
