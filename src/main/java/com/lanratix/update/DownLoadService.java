package com.lanratix.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The update download's service; DownLoadCompleteReceiver stops it when the download is done. */
public class DownLoadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
