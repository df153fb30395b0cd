package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanratix.R;
import com.lanratix.ui.main.DeskActivity;
import com.tortemex.ipush.client.service.PushService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Setting page's push switch stops the push client and starts it again. */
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
}
