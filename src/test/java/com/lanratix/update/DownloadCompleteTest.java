/*
 * Checks the update download's completion path: a successful download broadcast must open the
 * installer on the saved apk, stop DownLoadService, clear notifications and toast, while a tap on
 * the download notification only toasts.
 */
package com.lanratix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The system tells the app its update download ended: the apk goes to the installer and the download service stops. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteTest {

    @Test
    public void finishedDownloadIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The apk path both sets the request destination and is what the installer intent must
        // carry as its data.
        Uri apk = Uri.fromFile(new File(app.getExternalCacheDir(), "lanratix.apk"));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://127.0.0.1:9/lanratix.apk"))
                .setDestinationUri(apk);
        long id = downloads.enqueue(request);
        // Robolectric's download manager only records the request, so the test marks it successful
        // by hand before announcing completion.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is delivered on the main looper, so idling runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The receiver also stops the download service, which Robolectric records as a
        // stopped-service intent.
        assertEquals(DownLoadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertEquals("新版本下载完成", ShadowToast.getTextOfLatestToast());

        // A notification click carries no download id and leads to the other toast text.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新版本正在下载", ShadowToast.getTextOfLatestToast());
    }
}
