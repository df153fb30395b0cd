/*
 * Handles DownloadManager broadcasts. On completion it looks up the download's status and, if the
 * download succeeded, opens the package installer on the downloaded file. It then stops
 * DownLoadService and resets UpdateNotifier. A notification click only shows a toast.
 */
package com.lanratix.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lanratix.R;
import com.lanratix.bj.ToastUtil;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Falls back to -1 when the extra is absent. The query then matches no row, so fileUri
            // stays null.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downId);
            Cursor cur = manager.query(query);
            String fileUri = null;
            // Only the first row is read, since the query filters on a single id.
            if (cur.moveToFirst()) {
                int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);

                // Any status other than successful leaves fileUri null, so no installer is opened.
                if (DownloadManager.STATUS_SUCCESSFUL == cur.getInt(columnIndex)) {
                    int fileUriIdx = cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    fileUri = cur.getString(fileUriIdx);
                }
            }
            if (cur != null) {
                cur.close();
            }

            // Progress is set to 100 and the completion toast is shown whether or not the download
            // succeeded.
            UpdateNotifier.setProgress(100);
            ToastUtil.getInstance().show(context, context.getString(R.string.update_completed));
            // 跳到系统程序进行apk安装
            if (fileUri != null) {
                Intent completeIntent = new Intent(Intent.ACTION_VIEW);
                completeIntent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from a receiver's Context
                // rather than from an Activity.
                completeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(completeIntent);
            }
            //停止更新服务
            context.stopService(new Intent(context, DownLoadService.class));
            // Runs after the service is stopped, so the notifier is reset last.
            UpdateNotifier.reset();
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            ToastUtil.getInstance().show(context, context.getString(R.string.updating));
        }
    }
}
