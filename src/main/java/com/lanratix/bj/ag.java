/*
 * Inflates popup_unfun_tags, adds one grey text row per tag name, and shows the result as a
 * focusable popup under the anchor view; tapping the confirm view closes the popup and then runs
 * the given callback.
 */
package com.lanratix.bj;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.beans.news.NewsTagBean;

import java.util.List;

/** The "not interested" popup of a news row: its tags and a confirm button below the delete icon. */
public class ag {

    public interface b {
        void onClick();
    }

    /**
     * tags must be non-null; an empty list gives a popup with no tag rows.
     */
    public static void a(Context context, String newsId, List<NewsTagBean> tags, View anchor, final b onConfirm) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_unfun_tags, null);
        LinearLayout tagLayout = (LinearLayout) view.findViewById(R.id.popup_unfun_tags_layout);
        for (NewsTagBean tag : tags) {
            TextView tagText = new TextView(context);
            tagText.setText(tag.getTagname());
            tagText.setTextColor(0xFF333333);
            // The padding is 8 raw pixels above and below, not dp.
            tagText.setPadding(0, 8, 0, 8);
            tagLayout.addView(tagText);
        }
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here the fully transparent colour 0, is what lets an outside tap
        // or the back key dismiss the popup on older platforms.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        view.findViewById(R.id.popup_unfun_confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, so the callback always sees it
                // closed.
                popup.dismiss();
                onConfirm.onClick();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
