package com.lanratix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.http.HttpClient;
import com.lanratix.stub.ApiServer;
import com.lanratix.stub.PushServer;
import com.lanratix.view.MyTabLayout;
import com.tortemex.ipush.client.service.PushService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app from its launcher under Robolectric against the two stand-in servers
 * (API and push, com.lanratix.stub) with their seed data. It does the host's part only: it answers
 * the permission prompt with "allow", runs the service the app starts and starts each activity
 * the app asks for; the user's taps are the guide's tags, the recommend tab tapped again with an
 * identity chosen, and the other tabs. Each screen shown is printed and drawn to
 * target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppRun {

    static ApiServer api;
    static PushServer push;
    int shown;

    @BeforeClass
    public static void startServers() throws Exception {
        api = ApiServer.start();
        push = PushServer.start();
        System.setProperty("lanratix.baseUrl", api.url());
        System.setProperty("ipush.server", push.address());
    }

    @AfterClass
    public static void stopServers() {
        api.stop();
        push.stop();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpClient.baseUrl = api.url();
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
            PushServer.Packet report = push.next(10000);
            System.out.println("push server: " + (report == null ? "no report" : "device " + report.deviceId + " reported"));
        }

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        show("launch", launch);
        String[] asked = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, asked, new int[asked.length]);

        Activity guide = next(launch);
        waitFor(() -> ((AdapterView<?>) guide.findViewById(R.id.activity_splash_new_gridview3)).getCount() > 0);
        for (int id : new int[]{R.id.activity_splash_new_gridview1, R.id.activity_splash_new_gridview2, R.id.activity_splash_new_gridview3}) {
            AdapterView<?> grid = guide.findViewById(id);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
        }
        show("guide", guide);
        guide.findViewById(R.id.activity_splash_new_commit).performClick();

        Activity main = next(guide);
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.newslistfragment_recycleview)).getChildCount() > 0);
        idle(2000);
        show("main-recommend", main);
        ((View) ((MyTabLayout) main.findViewById(R.id.main_mytablayout)).getTitleView(0).getParent()).performClick();
        ListView identities = main.findViewById(R.id.main_shenfen_listview);
        waitFor(() -> identities.getChildCount() > 1);
        show("main-identities", main);
        identities.performItemClick(identities.getChildAt(1), 1, 0);
        idle(2500);
        show("main-identity-feed", main);
        String[] tabs = {"latest", "choose", "discount"};
        for (int i = 1; i <= 3; i++) {
            ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(i, false);
            idle(1500);
            show("main-" + tabs[i - 1], main);
        }
    }

    /** Starts the activity the app asked for, as the system does, once the app has asked. */
    Activity next(Activity from) throws ClassNotFoundException {
        // the permission prompt's own intent aside
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && (shadowOf(from).peekNextStartedActivity().getComponent() != null || shadowOf(from).getNextStartedActivity() == null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, its clock going on, until done holds (about ten seconds at most). */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(ms / 5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts the screen shows and draws it to target/screens. */
    void show(String name, Activity activity) throws Exception {
        idle(300);
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("== screen " + name + " (" + activity.getClass().getSimpleName() + "):" + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a first frame starts the loaded pictures' fade-in, which the frames after it finish
        root.draw(new Canvas(bitmap));
        idle(500);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shown, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void texts(View view, StringBuilder into) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
