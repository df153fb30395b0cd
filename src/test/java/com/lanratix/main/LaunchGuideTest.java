/*
 * Drives the launcher, the single-page tag guide and the three-step guide through Robolectric
 * against the HTTP server from the NewsServer base, whose recorded requests let each test check
 * what the app sent. launch builds LaunchActivity, answers whatever permission request it made,
 * and hands the screen to next. next pumps the main looper until an activity with a component has
 * been started. Guide screens are then built from the returned intent and their grids tapped
 * through tap. Submitted tags are compared as parsed JSON, and HttpClient.baseUrl is switched
 * between NO_SERVER and server.url() to make requests fail or succeed.
 */
package com.lanratix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lanratix.LaunchActivity;
import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.Splash1Activity;
import com.lanratix.Splash2Activity;
import com.lanratix.Splash3Activity;
import com.lanratix.SplashNewActivity;
import com.lanratix.TestSupport;
import com.lanratix.beans.common.TagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.news.NewsServer;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The launch screen with its jump and tag-upload retry, and the two tag guides. */
@RunWith(RobolectricTestRunner.class)
public class LaunchGuideTest extends NewsServer {

    /**
     * Loopback port 1, where nothing listens, so any request sent there fails to connect; tests
     * assign it to HttpClient.baseUrl to reach the failure paths.
     */
    static final String NO_SERVER = "http://127.0.0.1:1";

    Application app;

    @Before
    public void setUp() {
        // Robolectric's application for the running test, used below for permissions, preferences
        // and the device guid.
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher, answers its permission prompt and returns the screen it moves on to. */
    Intent launch(boolean allow) throws InterruptedException {
        // setup() runs create, start and resume, so any permission request the launcher makes in
        // those callbacks is already recorded on its shadow when this returns.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        // A null request means the launcher asked for nothing, so the method goes straight to
        // waiting for its jump.
        if (asked != null) {
            // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // when allow is true the results already read as granted; the denied branch overwrites
            // every slot instead.
            int[] results = new int[asked.requestedPermissions.length];
            if (allow) {
                // Granting on the application shadow makes later permission checks agree with the
                // granted results delivered below.
                shadowOf(app).grantPermissions(asked.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // Robolectric shows no dialog, so the result is delivered by hand; without it the
            // launcher would not go on to its next screen.
            launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        return next(launch);
    }

    /** The activity the screen starts, waiting for the app's requests and delays. */
    static Intent next(Activity from) throws InterruptedException {
        // At most 200 rounds, each advancing the looper clock by 100 ms and sleeping 25 ms of real
        // time so request threads can answer: up to 20 s of scheduled delays and 5 s of wall time.
        for (int i = 0; i < 200 && component(from) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertNotNull("stays", component(from));
        // component has already discarded any leading component-less intents, so this pops the
        // very intent whose class name it found.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The component of the next activity started, skipping the permission prompt's intent. */
    static String component(Activity from) {
        // Peeks first so that only intents without a component are consumed here; an intent with a
        // component stays queued for next to pop.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        // Null while nothing with a component has been started, which the loop in next treats as
        // keep waiting.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The adapter builds a view for the position and performItemClick hands it to the grid's item
     * click listener, passing the position also as the id.
     */
    static void tap(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /**
     * The generic findViewById infers AdapterView<?>, so callers read getCount and
     * getItemAtPosition without a cast.
     */
    static AdapterView<?> grid(Activity activity, int gridId) {
        return activity.findViewById(gridId);
    }

    /**
     * The "Tag" preferences hold, under key "tag", the tag JSON still to be uploaded; after a
     * successful upload the key holds an empty string, as checked below.
     */
    SharedPreferences tagStore() {
        return app.getSharedPreferences("Tag", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterStraightToMain() throws Exception {
        // On a fresh run with permissions granted, the launcher moves to the tag guide rather than
        // to the main screen.
        Intent guideIntent = launch(true);
        assertEquals(SplashNewActivity.class.getName(), guideIntent.getComponent().getClassName());

        SplashNewActivity guide = Robolectric.buildActivity(SplashNewActivity.class, guideIntent).setup().get();
        // The grids are filled asynchronously, so the test waits for five items in the third one
        // before tapping.
        TestSupport.waitFor(() -> grid(guide, R.id.activity_splash_new_gridview3).getCount() == 5);
        // Committing with nothing chosen shows the choose-tip toast and posts nothing to savetags.
        guide.findViewById(R.id.activity_splash_new_commit).performClick();
        assertEquals(guide.getString(R.string.splash_choose_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.posted("savetags").size());

        // Grid one position 1, grid two position 0 and grid three position 2, then two taps on
        // grid three position 3. The second tap deselects 4304, leaving 202 under key 2, 301 under
        // 3 and 4303 under 43.
        tap(guide, R.id.activity_splash_new_gridview1, 1);
        tap(guide, R.id.activity_splash_new_gridview2, 0);
        tap(guide, R.id.activity_splash_new_gridview3, 2);
        tap(guide, R.id.activity_splash_new_gridview3, 3);
        tap(guide, R.id.activity_splash_new_gridview3, 3);
        guide.findViewById(R.id.activity_splash_new_commit).performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        // Both sides are parsed so the maps compare by content, not by key order in the posted
        // string.
        assertEquals(JSON.parseObject("{\"2\":[\"202\"],\"3\":[\"301\"],\"43\":[\"4303\"]}"),
                JSON.parseObject(server.posted("savetags").get(0).get("tags")));
        assertEquals(AppUtils.getGuid(app), server.posted("savetags").get(0).get("guid"));

        // With the guide done, a second launch goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStillReachTheGuideWithTheOfflineTags() throws Exception {
        // Denying every permission must not keep the launcher from reaching the guide.
        Intent guideIntent = launch(false);
        assertEquals(SplashNewActivity.class.getName(), guideIntent.getComponent().getClassName());
        SplashNewActivity guide = Robolectric.buildActivity(SplashNewActivity.class, guideIntent).setup().get();
        // With permissions denied the first grid still fills, starting with SUV, and the server's
        // taglist is never requested.
        TestSupport.waitFor(() -> grid(guide, R.id.activity_splash_new_gridview1).getCount() == 5);
        assertEquals("SUV", ((TagBean) grid(guide, R.id.activity_splash_new_gridview1).getItemAtPosition(0)).getName());
        assertEquals(0, server.posted("taglist").size());
    }

    @Test
    public void aFailedTagSaveIsKeptAndSentAtTheNextLaunch() throws Exception {
        // The guide is built directly here rather than from the launcher, so the device id the tag
        // post carries is collected by hand.
        AppSetup.collectDeviceId(app);
        SplashNewActivity guide = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
        TestSupport.waitFor(() -> grid(guide, R.id.activity_splash_new_gridview3).getCount() == 5);
        tap(guide, R.id.activity_splash_new_gridview1, 0);
        tap(guide, R.id.activity_splash_new_gridview2, 0);
        tap(guide, R.id.activity_splash_new_gridview3, 0);
        // Requests are sent to NO_SERVER only now, after the grids have loaded from the real
        // server, so just the save fails.
        HttpClient.baseUrl = NO_SERVER;
        guide.findViewById(R.id.activity_splash_new_commit).performClick();
        // Despite the failed save the guide moves on, keeping the first item of each grid (201,
        // 301 and 4301) in the Tag preferences.
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        String kept = tagStore().getString("tag", "");
        assertEquals(JSON.parseObject("{\"2\":[\"201\"],\"3\":[\"301\"],\"43\":[\"4301\"]}"), JSON.parseObject(kept));

        HttpClient.baseUrl = server.url();
        // With the server back, the next launch posts exactly the kept string and leaves an empty
        // string in its place.
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
        assertEquals(kept, server.posted("savetags").get(0).get("tags"));
        assertEquals("", tagStore().getString("tag", null));
    }

    @Test
    public void aTagUploadFailureStillLeavesTheSplash() throws Exception {
        // Marks the guide done and seeds a pending tag, so the launcher has an upload to try
        // before jumping to main.
        AppUtils.setGuideFlag(app, true);
        tagStore().edit().putString("tag", "{\"2\":[\"201\"]}").commit();
        HttpClient.baseUrl = NO_SERVER;
        // When the upload fails the launcher still reaches MainActivity and leaves the pending tag
        // in place for a later try.
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
        assertEquals("{\"2\":[\"201\"]}", tagStore().getString("tag", ""));

        // refused as too soon after the last save (status 10011): it waits and goes on all the same
        HttpClient.baseUrl = server.url();
        launch(true);
        tagStore().edit().putString("tag", "{\"2\":[\"202\"]}").commit();
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
        // Both launches posted, and the refused one still keeps its tag in the store, just as a
        // failed upload does.
        assertEquals(2, server.posted("savetags").size());
        assertEquals("{\"2\":[\"202\"]}", tagStore().getString("tag", ""));
    }

    @Test
    public void theThreeStepGuideSendsTheChosenTags() throws Exception {
        AppSetup.collectDeviceId(app);
        // Each step is built from the intent the previous one started. Step one's positions 0 and
        // 2 give 201 and 203, step two's position 1 gives 302, and step three's position 4 gives
        // 4305.
        Splash1Activity one = Robolectric.buildActivity(Splash1Activity.class).setup().get();
        TestSupport.waitFor(() -> grid(one, R.id.activity_splash_one_gridview).getCount() == 5);
        tap(one, R.id.activity_splash_one_gridview, 0);
        tap(one, R.id.activity_splash_one_gridview, 2);
        one.findViewById(R.id.activity_splash_one_next).performClick();
        // Read straight away without next, since the move to step two happens on the click itself.
        Intent toTwo = shadowOf(one).getNextStartedActivity();
        assertEquals(Splash2Activity.class.getName(), toTwo.getComponent().getClassName());

        Splash2Activity two = Robolectric.buildActivity(Splash2Activity.class, toTwo).setup().get();
        // Step two's grid holds a different set of tags, starting with 大众.
        assertEquals("大众", ((TagBean) grid(two, R.id.activity_splash_one_gridview).getItemAtPosition(0)).getName());
        tap(two, R.id.activity_splash_one_gridview, 1);
        two.findViewById(R.id.activity_splash_one_next).performClick();
        Intent toThree = shadowOf(two).getNextStartedActivity();

        Splash3Activity three = Robolectric.buildActivity(Splash3Activity.class, toThree).setup().get();
        tap(three, R.id.activity_splash_one_gridview, 4);
        three.findViewById(R.id.activity_splash_one_next).performClick();
        // The last step posts the picks of all three steps together and marks the guide done.
        assertEquals(MainActivity.class.getName(), next(three).getComponent().getClassName());
        assertEquals(JSON.parseObject("{\"2\":[\"201\",\"203\"],\"3\":[\"302\"],\"43\":[\"4305\"]}"),
                JSON.parseObject(server.posted("savetags").get(0).get("tags")));
        assertTrue(AppUtils.isGuideDone(app));
    }
}
