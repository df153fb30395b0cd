/*
 * Shows short toasts through one shared instance: either a plain text toast, or a custom view
 * inflated from toast_icon whose icon, title and subtitle are filled in before it is shown in the
 * screen centre.
 */
package com.lanratix.bj;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;

public class ToastUtil {

    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A toast with an icon, a title and a line below it, in the middle of the screen. */
    public void show(Context context, String title, String sub, int iconRes) {
        // Inflated with no parent, so the layout root's params are not applied; the three view ids
        // must exist in toast_icon, or findViewById returns null and the following call throws.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
        ((ImageView) view.findViewById(R.id.toast_icon_imgv)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.toast_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.toast_sub_tv)).setText(sub);
        Toast toast = new Toast(context);
        toast.setView(view);
        // Offsets of 0 and 0 keep it exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
