/*
 * Runs the push service end to end under Robolectric against a PushServer started for each test
 * and reached through the ipush.server system property. The service that the application starts
 * first sends a report packet. The test then pushes a notification and expects a status-0
 * feedback, one posted notification and a NOTIFICATION_RECEIVED broadcast. Any bind to PushService
 * is routed to the running service. Starting EventService with the notification's saved tap intent
 * must then broadcast NOTIFICATION_OPENED and send a status-1 feedback.
 */
package com.lanratix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanratix.TestSupport;
import com.lanratix.stub.PushServer;
import com.tortemex.ipush.client.service.EventService;
import com.tortemex.ipush.client.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private PushServer server;
    private ServiceController<PushService> service;
    private String oldServer;

    @Before
    public void setUp() throws Exception {
        server = PushServer.start();
        // The property is global to the JVM, so the previous value is saved here and restored in
        // tearDown; otherwise later tests would keep pointing at a stopped server.
        oldServer = System.getProperty("ipush.server");
        System.setProperty("ipush.server", server.address());
    }

    @After
    public void tearDown() {
        // service stays null when the test fails before building it.
        if (service != null) {
            service.destroy();
        }
        server.stop();
        System.setProperty("ipush.server", oldServer);
    }

    @Test
    public void pushReportsReceivesPostsAndAcknowledges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // the application's start asked for the push service
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, using the intent
        // the application itself sent.
        service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);

        // next(10000) waits for the client's next packet; a null result, failed here by
        // assertNotNull, means nothing arrived in time.
        PushServer.Packet report = server.next(10000);
        assertNotNull("no report", report);
        assertEquals(1, report.type);
        assertEquals(",2.0,", report.tags);
        assertEquals("com.lanratix", report.appIds.get(0));

        // Pushes message id 7 with notify type 1; the payload's feedback value fb7 is what the
        // client must echo back below.
        server.notify(7, "com.lanratix", 1, "{\"title\":\"降价通知\",\"content\":\"速腾直降两万\","
                + "\"feedback\":\"fb7\",\"notifyType\":\"1\",\"extra\":{\"url\":\"http://127.0.0.1/a\"}}");

        PushServer.Packet feedback = server.next(10000);
        assertNotNull("no feedback", feedback);
        assertEquals(2, feedback.type);
        assertEquals(7, feedback.msgId);
        assertEquals(0, feedback.status);
        // Only the payload's feedback field comes back, wrapped in a JSON object of its own.
        assertEquals("{\"feedback\":\"fb7\"}", feedback.msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor holds the test until exactly one notification has been posted, and only then is
        // it read.
        TestSupport.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("降价通知", shadowOf(n).getContentTitle().toString());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent received = sent.get(sent.size() - 1);
        assertEquals("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED", received.getAction());
        // The id travels as the string "7", not as an int extra.
        assertEquals("7", received.getStringExtra("MsgId"));

        // the user taps it: the app is told, and the server hears "opened"
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                service.get().onBind(null));
        // EventService receives the Intent saved in the notification's content PendingIntent,
        // which is what a tap would deliver; because of the mapping set just above, its bind to
        // PushService gets the running service's binder.
        Robolectric.buildService(EventService.class, shadowOf(n.contentIntent).getSavedIntent()).create().startCommand(0, 1);
        // Idling the main looper runs the work queued by the bind and the broadcast, so the checks
        // below see its result.
        shadowOf(Looper.getMainLooper()).idle();
        sent = shadowOf(app).getBroadcastIntents();
        Intent opened = sent.get(sent.size() - 1);
        assertEquals("com.tortemex.ipush.intent.NOTIFICATION_OPENED", opened.getAction());
        // The opened broadcast is addressed to the app's own package.
        assertEquals("com.lanratix", opened.getPackage());
        PushServer.Packet openedFeedback = server.next(10000);
        assertNotNull("no opened feedback", openedFeedback);
        // Status 1 marks the notification as opened, where the delivery feedback above carried 0.
        assertEquals(1, openedFeedback.status);
    }
}
