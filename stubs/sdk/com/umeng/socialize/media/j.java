package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for the Umeng social SDK's media class the code names `j`: an image from a URL. */
public class j extends UMImage {

    public j(Context context, String url) {
        super(context, url);
    }
}
