/*
 * Builds a modal loading dialog whose image shows a frame animation. The layout is inflated from
 * the given context, the dialog is owned by the given activity and is cancelable only if isCancle
 * is true. The animation is started when the dialog is shown and stopped when it is cancelled.
 */
package com.lanratix.utiltools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanratix.R;

public class TooksUtils {

    /**
     * Each call builds a new dialog for the given activity. The listeners keep the animation
     * created with their own dialog.
     */
    public static Dialog initDialog(Context context, Activity act,
                                    boolean isCancle, String str) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.down_dialog, null);
        ImageView img = (ImageView) view.findViewById(R.id.dialog_toast_img);
        // The resource must be a frame-animation drawable; otherwise the cast of the background
        // throws ClassCastException.
        img.setBackgroundResource(R.anim.progress_round);

        Dialog dialog = new Dialog(act, R.style.selectorDialog);
        dialog.setContentView(view);

        final AnimationDrawable dialogAnimation = (AnimationDrawable) img.getBackground();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (!dialogAnimation.isRunning()) {
                    // Starting here rather than at build time runs the animation only once the
                    // dialog window is attached.
                    dialogAnimation.start();
                }
            }
        });

        // Only cancel triggers this listener; a plain dismiss() leaves the animation running.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialogAnimation.isRunning()) {
                    dialogAnimation.stop();
                }
            }
        });

        // When false, the back key does not cancel, so onCancel does not run from it.
        dialog.setCancelable(isCancle);
        return dialog;
    }
}
