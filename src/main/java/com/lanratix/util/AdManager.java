package com.lanratix.util;

import android.app.Activity;
import android.app.Dialog;

import com.lanratix.utiltools.TooksUtils;

/** The loading dialog of the detail and group-buy screens: built by init, shown by show. */
public class AdManager {

    private static Dialog dialog;

    public static void init(Activity activity) {
        hide();
        dialog = TooksUtils.initDialog(activity, activity, true, null);
    }

    public static void show(Activity activity) {
        init(activity);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
