package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanratix.R;
import com.lanratix.ui.main.DeskActivity;
import com.tortemex.ipush.client.service.PushService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Setting page: its push switch stops the push client and starts it again; its update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingPushTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void thePushSwitchStopsAndResumesThePushClient() {
        Application app = RuntimeEnvironment.getApplication();
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);
        shadowOf(app).clearStartedServices();

        desk.findViewById(R.id.setting_tuisong_xiaoxi).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(PushService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(app.getSharedPreferences("SET", 0).getBoolean("versionupdate", true));

        desk.findViewById(R.id.setting_tuisong_xiaoxi).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertTrue(app.getSharedPreferences("SET", 0).getBoolean("versionupdate", false));
    }

    @Test
    public void theUpdateCheckShowsWhetherANewVersionIsOffered() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout8);

        desk.findViewById(R.id.settinghead_layout4).performClick();
        assertEquals("已是最新版本!", OldDesk.text(desk, R.id.setting_button_banben));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        UpdateResponse offer = new UpdateResponse();
        offer.version = "2.1.0";
        UmengUpdateAgent.setUpdateResponse(offer);
        try {
            desk.findViewById(R.id.settinghead_layout4).performClick();
            assertEquals("有新版本!", OldDesk.text(desk, R.id.setting_button_banben));
            assertEquals("发现新版本     2.1.0", OldDesk.text(desk, R.id.setting_textview_banbenxiaoxi));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("正在更新", ShadowToast.getTextOfLatestToast());
        } finally {
            UmengUpdateAgent.setUpdateResponse(null);
        }
    }
}
