/*
 * Holds at most one loading dialog in a static field. showLoading replaces any dialog it already
 * holds, and dismissLoading closes it and drops the reference.
 */
package com.lanratix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lanratix.utiltools.TooksUtils;

/** The loading dialog shown while a sign-in or tag request runs. */
public class PageStatHelper {

    private static Dialog dialog;

    public static void showLoading(Context context) {
        dismissLoading();
        // The cast means context must be an Activity.
        dialog = TooksUtils.initDialog(context, (Activity) context, true, null);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
