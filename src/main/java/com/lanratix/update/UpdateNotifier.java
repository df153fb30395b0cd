/*
 * Shows the update download's progress in a custom-layout notification. Each setProgress call
 * posts under the same id, replacing the previous one, and reset cancels it. Before each use,
 * manager makes sure the "update" channel exists on API 26 and up.
 */
package com.lanratix.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanratix.R;
import com.lanratix.base.BaseApplacation;

/** The progress notification of the app's update download. */
public class UpdateNotifier {

    /**
     * One fixed id means each progress update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void setProgress(int percent) {
        Context context = BaseApplacation.appContext;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.update_notification);
        // 42 shows the updating title, "42%" and a bar at 42 of 100; 100 switches to the completed
        // title.
        views.setTextViewText(R.id.notificationTitle, context.getString(percent < 100 ? R.string.updating : R.string.update_completed));
        views.setTextViewText(R.id.notificationPercent, percent + "%");
        views.setProgressBar(R.id.notificationProgress, 100, percent, false);
        // The builder's channel id "update" must match the channel created in manager. The
        // notification stays ongoing, so it cannot be swiped away, until percent reaches 100.
        Notification notification = new NotificationCompat.Builder(context, "update")
                .setSmallIcon(R.drawable.icon_download_pressed)
                .setContent(views)
                .setOngoing(percent < 100)
                .build();
        manager(context).notify(NOTIFICATION_ID, notification);
    }

    public static void reset() {
        manager(BaseApplacation.appContext).cancel(NOTIFICATION_ID);
    }

    private static NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id leaves the existing
        // channel in place.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("update", context.getString(R.string.updating), NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }
}
