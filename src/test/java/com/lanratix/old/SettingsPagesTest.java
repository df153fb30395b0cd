/*
 * Drives the old desk's settings tab under Robolectric: each test opens DeskActivity through
 * OldDesk, taps the settings tab (desktop_top_layout8), clicks a settings row, then builds the
 * activity or service that the click asked for from the recorded Intent. OldDesk's server is
 * started once before all tests and stopped after them. Results are read from what the click left
 * behind: toasts, SharedPreferences, started or stopped services, the WebView's loaded URL,
 * notifications and the downloaded file. The update test sets a static UmengUpdateAgent response
 * and clears it in finally, so tests that run after it see no offered version.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.service.UpdateService;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.set.About;
import com.lanratix.ui.set.Feedback;
import com.lanratix.ui.set.SetAppDownload;
import com.lanratix.ui.set.SetGN;
import com.lanratix.ui.set.SetWap;
import com.lanratix.utiltools.FileTools;
import com.tortemex.ipush.client.service.PushService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The settings page: its push switch, update check, feedback form, about pages and app wall. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /**
     * Started once for the whole class, because every test's desk and pages read from it, so it
     * must be up before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    /**
     * Stopped after the last test so the class leaves no server running.
     */
    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    @Test
    public void feedbackIsKeptWithTheContactAndTheContactIsRemembered() {
        DeskActivity desk = OldDesk.open().get();
        // The settings rows clicked below exist only after this tab is tapped, so every test taps
        // it first.
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout2).performClick();
        // Robolectric records the Intent instead of launching it, so building Feedback from it
        // gives the form the same extras a real launch would.
        Intent open = shadowOf(desk).getNextStartedActivity();
        Feedback form = Robolectric.buildActivity(Feedback.class, open).setup().get();
        // A submit with every field empty must be refused with a toast and leave the form open.
        form.findViewById(R.id.feedback_button_right).performClick();
        assertEquals("请填写您的建议！", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.feedback_edittext_serach)).setText("希望增加新能源车型");
        ((EditText) form.findViewById(R.id.feedback_edittext2)).setText("赵先生");
        ((EditText) form.findViewById(R.id.feedback_edittext3)).setText("13700137000");
        // With content, name and phone filled in, submit finishes the form, and umeng_fb's replies
        // holds a one-element JSON array whose entry joins the three values with five spaces each.
        form.findViewById(R.id.feedback_button_right).performClick();
        assertTrue(form.isFinishing());
        assertEquals("反馈成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        String replies = form.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE).getString("replies", "");
        assertEquals("[\"希望增加新能源车型     赵先生     13700137000\"]", replies);

        // A second form built from the same Intent prefills the name and phone, so the contact
        // outlives the first instance; the suggestion text is not checked.
        Feedback again = Robolectric.buildActivity(Feedback.class, open).setup().get();
        assertEquals("赵先生", text(again, R.id.feedback_edittext2));
        assertEquals("13700137000", text(again, R.id.feedback_edittext3));
    }

    @Test
    public void aboutOpensTheFeaturesAndTheMobileSite() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout3).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.guanyu_rela1).performClick();
        SetGN features = Robolectric.buildActivity(SetGN.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertTrue(text(features, R.id.setbg_content).startsWith("拥中华情怀，享全球视野。"));
        // Each About row starts its own activity, which is read back from about's started-activity
        // queue in click order.
        about.findViewById(R.id.guanyu_rela2).performClick();
        SetWap site = Robolectric.buildActivity(SetWap.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // The shadow WebView reports the URL that loadUrl last received, so the page SetWap opens
        // is checked without any network.
        assertEquals("http://m.autoportal.example/auto/autoi", shadowOf((WebView) site.findViewById(R.id.setwap_FwebView)).getLastLoadedUrl());
    }

    /** The Setting page: its push switch stops the push client and starts it again; its update check. */
    @Test
    public void thePushSwitchStopsAndResumesThePushClient() {
        Application app = RuntimeEnvironment.getApplication();
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        // Clears the services started while the desk opened, so the next started or stopped
        // service read below comes only from the switch.
        shadowOf(app).clearStartedServices();

        // The first click turns push off: it stops PushService and stores false under
        // versionupdate in SET. The default of true makes the check fail if nothing was stored.
        desk.findViewById(R.id.setting_tuisong_xiaoxi).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PushService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("SET", 0).getBoolean("versionupdate", true));

        // The second click restarts the service; the default of false makes the check depend on a
        // stored true.
        desk.findViewById(R.id.setting_tuisong_xiaoxi).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("SET", 0).getBoolean("versionupdate", false));
    }

    @Test
    public void theUpdateCheckShowsWhetherANewVersionIsOffered() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);

        // With no response set on UmengUpdateAgent, the check reports the latest version and shows
        // no dialog.
        desk.findViewById(R.id.settinghead_layout4).performClick();
        assertEquals("已是最新版本!", text(desk, R.id.setting_button_banben));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        UpdateResponse offer = new UpdateResponse();
        offer.version = "2.1.0";
        // A static response with version 2.1.0 makes the next check find an update. It is reset in
        // finally because the agent's state outlives this test.
        UmengUpdateAgent.setUpdateResponse(offer);
        try {
            desk.findViewById(R.id.settinghead_layout4).performClick();
            assertEquals("有新版本!", text(desk, R.id.setting_button_banben));
            assertEquals("发现新版本     2.1.0", text(desk, R.id.setting_textview_banbenxiaoxi));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The positive button posts work to the main looper; idling the looper runs that work,
            // so the toast exists before it is read.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("正在更新", ShadowToast.getTextOfLatestToast());
        } finally {
            UmengUpdateAgent.setUpdateResponse(null);
        }
    }

    /** The settings page's app wall: four apps a row, and a tapped app downloaded by the update service. */
    @Test
    public void aTappedAppIsDownloadedAndOfferedForInstall() throws Exception {
        // External storage is reported as mounted so the download has somewhere to write the file
        // read at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        desk.findViewById(R.id.settinghead_layout5).performClick();
        SetAppDownload wall = Robolectric.buildActivity(SetAppDownload.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ListView rows = wall.findViewById(R.id.setappdowaload_listview);
        // The app list fills asynchronously, so the test polls until two rows of four tiles are
        // there. In the second row the first tile holds an app and the fourth is blank.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("车讯二手车", rowText(rows.getAdapter(), 0, R.id.settinglistview_item_text4));
        assertEquals("车讯养车助手", rowText(rows.getAdapter(), 1, R.id.settinglistview_item_text1));
        // Row 1 is built into row 0's view as convertView, which checks that a recycled view has
        // its leftover fourth tile cleared instead of still showing row 0's app.
        View lastRow = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows); // the first row's view reused
        assertEquals("", ((TextView) lastRow.findViewById(R.id.settinglistview_item_text4)).getText().toString());
        // performClick returns false when a view has no click listener, so the blank tile must
        // have none.
        assertFalse(lastRow.findViewById(R.id.settinglistview_item_image4).performClick()); // no app behind the empty tile

        // Tapping row 0's second tile asks UpdateService to download that app.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.settinglistview_item_image2).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        // Started services are queued in order, so entries are skipped until the one carrying the
        // update service's action.
        while (!"fenghuangautoupdateservice".equals(start.getAction())) { // the app's own start began the push service
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("车讯油耗记录", start.getStringExtra("app_name"));
        // Robolectric does not run a started service by itself; building it from the captured
        // Intent and calling startCommand starts the download.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download completes off the test thread, so the test polls the first notification's
        // text until it reports success; the saved file must then hold the bytes the server sent.
        TestSupport.waitFor(() -> "下载成功，点击安装".equals(notificationText(shadowOf(notices).getNotification(0))));
        assertEquals("APK youhao.apk", new String(Files.readAllBytes(Paths.get(FileTools.getFilename("车讯油耗记录.apk"))),
                StandardCharsets.UTF_8));
    }

    /**
     * Returns the notification's EXTRA_TEXT as a String, or null when there is no notification yet
     * or it has no text, so the polled equals check stays false instead of throwing.
     */
    private static String notificationText(Notification n) {
        CharSequence text = n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }
}
