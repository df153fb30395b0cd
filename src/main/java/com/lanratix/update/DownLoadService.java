package com.lanratix.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.lanratix.http.HttpClient;

/**
 * Downloads the new apk of extra URL through the system's DownloadManager; DownLoadCompleteReceiver
 * installs it when done and stops this service.
 */
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("URL") != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(HttpClient.resolve(intent.getStringExtra("URL"))));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "lanratix.apk");
            request.setMimeType("application/vnd.android.package-archive");
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
            UpdateNotifier.setProgress(0);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
