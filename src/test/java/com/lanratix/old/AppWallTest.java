package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.service.UpdateService;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.set.SetAppDownload;
import com.lanratix.utiltools.FileTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The settings page's app wall: four apps a row, and a tapped app downloaded by the update service. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void aTappedAppIsDownloadedAndOfferedForInstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout5).performClick();
        SetAppDownload wall = Robolectric.buildActivity(SetAppDownload.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ListView rows = wall.findViewById(R.id.setappdowaload_listview);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("车讯二手车", rowText(rows.getAdapter(), 0, R.id.settinglistview_item_text4));
        assertEquals("车讯养车助手", rowText(rows.getAdapter(), 1, R.id.settinglistview_item_text1));

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.settinglistview_item_image2).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        while (!"fenghuangautoupdateservice".equals(start.getAction())) { // the app's own start began the push service
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("车讯油耗记录", start.getStringExtra("app_name"));
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> "下载成功，点击安装".equals(text(shadowOf(notices).getNotification(0))));
        assertEquals("APK youhao.apk", new String(Files.readAllBytes(Paths.get(FileTools.getFilename("车讯油耗记录.apk"))),
                StandardCharsets.UTF_8));
    }

    private static String text(Notification n) {
        CharSequence text = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
