package com.lanratix.old;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.http.HttpClient;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.stub.ApiServer;
import com.lanratix.ui.main.DeskActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the old-version tests: the API stand-in, the desk as the app opens it, and its page turns. */
final class OldDesk {

    static ApiServer server;
    private static String oldBaseUrl;

    private OldDesk() {
    }

    /** Before the app is created, so that its own start-up requests reach the stand-in too. */
    static void startServer() {
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = server.url();
    }

    static void stopServer() {
        server.stop();
        HttpClient.baseUrl = oldBaseUrl;
    }

    /**
     * Robolectric's ViewAnimator takes a page's first addView(child, 0) as a turn to child 1, which
     * a device wraps back to 0; the group-buy and compare pages' own flippers are put back there.
     */
    static ActivityController<DeskActivity> open() {
        PullToRefreshListView.isPulled = false; // static: a pull in an earlier test would swallow the next row tap
        ActivityController<DeskActivity> desk = Robolectric.buildActivity(DeskActivity.class).setup();
        ((ViewFlipper) desk.get().findViewById(R.id.groupbuy_viewflipper)).setDisplayedChild(0);
        ((ViewFlipper) desk.get().findViewById(R.id.compare_viewflipper)).setDisplayedChild(0);
        shadowOf(Looper.getMainLooper()).idle();
        return desk;
    }

    /**
     * Taps a menu entry. Robolectric's ViewFlipper shows the page without running its animations,
     * so the animations' ends, on which the pages load, are run here as a drawn frame would.
     */
    static void tap(Activity desk, int menuEntry) {
        desk.findViewById(menuEntry).performClick();
        ViewFlipper pages = desk.findViewById(R.id.desktopviewflipper);
        finish(pages.getInAnimation());
        finish(pages.getOutAnimation());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void finish(Animation animation) {
        if (animation != null) {
            Transformation t = new Transformation();
            animation.initialize(100, 100, 100, 100);
            animation.getTransformation(0, t);
            animation.getTransformation(animation.getDuration() + 1, t);
        }
    }

    static int shown(Activity desk) {
        return ((ViewFlipper) desk.findViewById(R.id.desktopviewflipper)).getDisplayedChild();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view in one row that the page's own adapter builds. */
    static String rowText(ListAdapter adapter, int position, int id) {
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }
}
