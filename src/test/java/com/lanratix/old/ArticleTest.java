/*
 * Checks two ways into the old article screen, InformationWeb, under Robolectric, with OldDesk's
 * shared server started once for the class. One path taps through the desk's news page to a
 * category list and then to an article, whose share menu ends in a toast that joins the title and
 * the share link. The other path sends the push broadcasts the app listens for, after faking
 * through ActivityManager whether the app's process is in front. In the background, an opened
 * notification starts the article directly; in front, a received one first asks in a dialog. Each
 * broadcast is followed by idling the main looper before any result is read.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.information.InformationList;
import com.lanratix.ui.information.InformationWeb;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** News of a category opened from the news page, and an article opened by a push notification. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * The push payload has two %s slots, for the article link and its share link; its content
     * field is the text the foreground dialog shows.
     */
    private static final String PUSH = "{\"content\":\"速腾直降两万\",\"extra\":{\"title\":\"北京速腾现车充足 最高优惠1.2万\","
            + "\"url\":\"%s/news/6001.html\",\"share_wap_url\":\"%s/news/6001.html?share=1\",\"image\":\"\"}}";

    @BeforeClass
    public static void startServer() {
        // The server lives for the whole class, so each test reads OldDesk.server.url() instead of
        // starting its own.
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    @Test
    public void aCategorysNewsOpenAsArticlesThatShare() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout4);
        ListView categories = desk.findViewById(R.id.information_listview);
        // Waits for the five categories to load before reaching into row 1.
        TestSupport.waitFor(() -> categories.getAdapter().getCount() == 5);
        // Builds row 1's view straight from the adapter and taps its first cell, which opens the
        // 新车 category.
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.information_gridview_txt1).performClick();

        // The list screen is built from the intent the desk just started, so it receives the
        // category that was tapped.
        InformationList list = Robolectric.buildActivity(InformationList.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        assertEquals("新车", text(list, R.id.informationlist_title));
        ListView news = ((PullToRefreshListView) list.findViewById(R.id.informationlist_listview)).getRefreshableView();
        ListAdapter rows = news.getAdapter();
        // Both news rows must load before the item click can open anything.
        TestSupport.waitFor(() -> rows.getCount() == 2);
        assertEquals("全新奥迪A3 Limousine国内首发", rowText(rows, 0, R.id.informationlist_listviewitem_txttitle));
        // The click is made on position 1 of the inner list view, and the share text below shows
        // that it opens article 7002.
        news.performItemClick(null, 1, 0);

        InformationWeb article = Robolectric.buildActivity(InformationWeb.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("新车", text(article, R.id.informationweb_title));
        WebView page = article.findViewById(R.id.webView);
        // The web view loaded the article's url on the test server.
        assertEquals(OldDesk.server.url() + "/news/7002.html", shadowOf(page).getLastLoadedUrl());
        article.findViewById(R.id.informationweb_imageshare).performClick();
        // Taps item 0 of the share dialog; its toast joins the article title and the share url
        // with nothing between them.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("已分享到微信朋友圈：东风标致新308正式上市 售10.27万起" + OldDesk.server.url() + "/news/7002.html?share=1",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the extras a push broadcast carries; the category and package aim it at the app's own
     * receiver.
     */
    private static Intent push(String action) {
        Intent intent = new Intent(action);
        intent.addCategory("com.lanratix");
        intent.setPackage("com.lanratix");
        intent.putExtra("MsgId", "7");
        intent.putExtra("AppId", "com.lanratix");
        // Both %s slots take the same server url.
        intent.putExtra("Msg", String.format(PUSH, OldDesk.server.url(), OldDesk.server.url()));
        return intent;
    }

    /** The app's task stays listed (since API 21 the only one listed); its process is in front or behind another app. */
    private static void appInFront(boolean inFront) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.lanratix", "com.lanratix.Main");
        shadowOf(am).setTasks(Collections.singletonList(task));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.lanratix", 1, new String[] {"com.lanratix"});
        // Cached importance makes the process count as behind another app, and foreground
        // importance makes it count as in front.
        process.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aNotificationOpenedInTheBackgroundShowsItsArticleThenTheDesk() {
        Application app = RuntimeEnvironment.getApplication();
        appInFront(false);
        // The notification-opened action is sent while the app is behind.
        app.sendBroadcast(push("com.tortemex.ipush.intent.NOTIFICATION_OPENED"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        // The default of true means a start without the extra would fail this check; the start
        // must carry isopen false.
        assertFalse(open.getBooleanExtra("isopen", true));
        InformationWeb article = Robolectric.buildActivity(InformationWeb.class, open).setup().get();
        assertEquals(OldDesk.server.url() + "/news/6001.html", shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        // The top-right control both finishes the article and starts the desk.
        article.findViewById(R.id.informationweb_imagechange).performClick();
        assertTrue(article.isFinishing());
        assertEquals(DeskActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNotificationReceivedInTheForegroundAsksFirst() {
        Application app = RuntimeEnvironment.getApplication();
        appInFront(true);
        // The received action, rather than the opened one, is sent while the app is in front.
        app.sendBroadcast(push("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is the payload's content field.
        assertEquals("速腾直降两万", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(InformationWeb.class.getName(), open.getComponent().getClassName());
        // Here isopen is true, with a default of false so that a missing extra fails, and the raw
        // payload is passed on unchanged as Msg.
        assertTrue(open.getBooleanExtra("isopen", false));
        assertEquals(String.format(PUSH, OldDesk.server.url(), OldDesk.server.url()), open.getStringExtra("Msg"));
    }
}
