/*
 * Exercises MainActivity's feeds through Robolectric against the NewsServer base's HTTP server,
 * comparing what the screens show with pages fetched from the same server by plain URL requests.
 * start builds the activity and keeps its controller so tearDown can pause, stop and destroy it. A
 * test that destroys the screen itself nulls the controller to skip that. Rows are read by binding
 * every adapter position into a fresh view holder, so off-screen rows count, while deleteIcons
 * sees only rows currently laid out. server.posted lists the parameters of each request made to a
 * path, letting tests wait on request counts.
 */
package com.lanratix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.TestActivity;
import com.lanratix.TestSupport;
import com.lanratix.http.HttpClient;
import com.lanratix.news.NewsServer;
import com.lanratix.news.adapter.NewsAdapter;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;
import com.lanratix.view.Gestures;
import com.lanratix.view.MyTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main screen with its recommended, identity and latest feeds, and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedTest extends NewsServer {

    Application app;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; null means there is
     * nothing left to tear down.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Covers tests that never call start and the one that destroys the screen and clears the
        // field itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    void start() {
        // setup() runs create, start, resume and makes the activity visible, so its views are
        // attached and laid out when start returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /** The titles of the list's rows, each row bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static List<String> titles(RecyclerView list) {
        // Unchecked cast: the holder type is widened to ViewHolder so rows of every view type can
        // be created and bound here.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per position, not the one on screen, so every item is read even when it
            // is scrolled off or not yet laid out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Rows with none of the known title views, such as a footer, are skipped, so the
            // result can be shorter than getItemCount.
            if (titleOf(row.itemView) != null) {
                titles.add(titleOf(row.itemView));
            }
        }
        return titles;
    }

    static String titleOf(View row) {
        // One title id per row layout; the first id found in the row wins, and a row without any
        // gives null.
        for (int id : new int[]{R.id.item_bigphoto_title_tv, R.id.item_smallphoto_title_tv, R.id.item_video_title_tv,
                R.id.item_duotu_title_tv, R.id.item_zhuanti_title_tv, R.id.item_bitaoti_title_tv, R.id.item_recent_list_listview_title}) {
            TextView title = row.findViewById(id);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return null;
    }

    /** A feed page as the server gives it to a request of its own. */
    JSONArray serverPage(String query) throws IOException {
        // Requests server.url() plus /we/api/ plus the query outside the app, reads the whole body
        // as UTF-8 and returns its data array. This request is recorded by the server too.
        String body = new String(new URL(server.url() + "/we/api/" + query).openStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONArray("data");
    }

    static List<String> titles(JSONArray page) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < page.size(); i++) {
            titles.add(page.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    /** The "not interested" icons the rows on screen show. */
    static List<View> deleteIcons(RecyclerView list) {
        List<View> shown = new ArrayList<>();
        // Only attached children are scanned and only VISIBLE icons kept, so an empty result means
        // no row on screen offers the icon.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.item_bigphoto_delete_imgv, R.id.item_smallphoto_delete_imgv, R.id.item_video_delete_imgv,
                    R.id.item_duotu_delete_imgv, R.id.item_biaoti_delete_imgv}) {
                View icon = list.getChildAt(i).findViewById(id);
                if (icon != null && icon.getVisibility() == View.VISIBLE) {
                    shown.add(icon);
                }
            }
        }
        return shown;
    }

    static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter position, then advances the looper 3 s so the smooth scroll
        // finishes and any load of older rows is sent.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void choose(ListView list, int position) {
        // Hands the click to the list's item click listener with the position and an id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void theRecommendedFeedShowsTheServersItemsAndPullsOlderOnes() throws IOException {
        // Fetched before start so the app's first page can be compared with it row by row.
        JSONArray page = serverPage("recom/downv?citycode=110000");
        List<String> page1 = titles(page);
        start();
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        assertEquals(page1, titles(feed));
        // Index 1 because serverPage's own fetch is recorded first; the app's request comes second
        // and carries citycode 110000.
        assertEquals("110000", server.posted("recom/downv").get(1).get("citycode"));

        // a news row opens its article
        View row = feed.findContainingItemView(deleteIcons(feed).get(0));
        // The row is found through its delete icon, and its title locates the matching newsid in
        // the fetched page to compare with NEWSID.
        row.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lanratix.news.NewsDetailsActivity", details.getComponent().getClassName());
        assertEquals(page.getJSONObject(page1.indexOf(titleOf(row))).getString("newsid"), details.getStringExtra("NEWSID"));

        scrollToEnd(feed);
        // Reaching the end requests the older page through recom/upv, sending the last shown
        // newsid as lastid.
        TestSupport.waitFor(() -> server.posted("recom/upv").size() == 1);
        List<String> both = new ArrayList<>(page1);
        // The older page is fetched with the lastid the app sent and appended to page one, giving
        // the full expected list.
        both.addAll(titles(serverPage("recom/upv?citycode=110000&lastid=" + server.posted("recom/upv").get(0).get("lastid"))));
        // Guards against an empty older page, which would let the equality wait below pass without
        // any loading.
        assertTrue(both.size() > page1.size());
        TestSupport.waitFor(() -> titles(feed).equals(both));
    }

    @Test
    public void anIdentityFromTheDropDownSwitchesTheFeed() throws IOException {
        List<String> identityPage = titles(serverPage("preidentitynewslistup?preid=2"));
        JSONArray recommendPage = serverPage("recom/downv?citycode=110000");
        start();
        ListView identities = main.findViewById(R.id.main_shenfen_listview);
        // The identity list is loaded from the server and must hold nine entries before it is
        // opened.
        TestSupport.waitFor(() -> identities.getAdapter() != null && identities.getAdapter().getCount() == 9);
        MyTabLayout tabs = main.findViewById(R.id.main_mytablayout);
        ((View) tabs.getTitleView(0).getParent()).performClick();
        assertEquals(View.VISIBLE, identities.getVisibility());

        // Choosing position 2 hides the list, renames tab 0 and requests that identity's page with
        // preid 2.
        choose(identities, 2);
        assertEquals(View.GONE, identities.getVisibility());
        assertEquals("小职员", tabs.getTitleView(0).getText().toString());
        // Two posts: serverPage's own fetch and the app's, whose preid is checked at index 1.
        TestSupport.waitFor(() -> server.posted("preidentitynewslistup").size() == 2);
        assertEquals("2", server.posted("preidentitynewslistup").get(1).get("preid"));
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> titles(feed).equals(identityPage));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Identity rows show no delete icon, and scrolling their feed to the end removes the
        // footer.
        assertTrue(deleteIcons(feed).isEmpty());
        scrollToEnd(feed);
        TestSupport.waitFor(() -> !((NewsAdapter) feed.getAdapter()).isShowFooter());

        // back to 推荐: its footer, its delete icons and its own next page
        choose(identities, 0);
        // Three recom/downv requests: serverPage's, the first load's and this reselection's.
        TestSupport.waitFor(() -> server.posted("recom/downv").size() == 3);
        assertTrue(((NewsAdapter) feed.getAdapter()).isShowFooter());
        scrollToEnd(feed);
        TestSupport.waitFor(() -> server.posted("recom/upv").size() == 1);
        // The older page starts from the last newsid of the recommended page, so the recommend
        // feed pages on from its own rows.
        assertEquals(recommendPage.getJSONObject(recommendPage.size() - 1).getString("newsid"),
                server.posted("recom/upv").get(0).get("lastid"));
        assertTrue(deleteIcons(feed).size() > 0);

        // a pull-down on a feed of one row refreshes it and loads no older page
        choose(identities, 3);
        // Identity 3 gives a feed of a single row.
        TestSupport.waitFor(() -> titles(feed).size() == 1);
        // Dragging down from y 10 to y 400 at x 100 pulls the refresh layout. The fourth
        // preidentitynewslistup is this refresh, and the earlier scroll's request stays the only
        // preidentitynewslistdown.
        Gestures.drag(main.findViewById(R.id.newslistfragment_swiperefreshlayout), 100, 10, 100, 400);
        TestSupport.waitFor(() -> server.posted("preidentitynewslistup").size() == 4);
        assertEquals(1, server.posted("preidentitynewslistdown").size());
    }

    @Test
    public void anIdentityFeedReloadedAfterTheHomeKeyPagesOnAndTakesItsArticlesLikes() {
        start();
        ListView identities = main.findViewById(R.id.main_shenfen_listview);
        TestSupport.waitFor(() -> identities.getAdapter() != null && identities.getAdapter().getCount() == 9);
        MyTabLayout tabs = main.findViewById(R.id.main_mytablayout);
        ((View) tabs.getTitleView(0).getParent()).performClick();
        choose(identities, 2);
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> server.posted("preidentitynewslistup").size() == 1 && !titles(feed).isEmpty());
        // The system-dialogs broadcast with reason homekey stands for the home key; the looper is
        // idled so the receiver runs before the screen is stopped and restarted.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> server.posted("preidentitynewslistup").size() == 2 && !AppUtils.needRefresh); // the reload's reply is in
        scrollToEnd(feed);
        TestSupport.waitFor(() -> server.posted("preidentitynewslistdown").size() == 1);
        // After the reload the older page is still requested with a lastid, so paging goes on from
        // the reloaded rows.
        assertNotNull(server.posted("preidentitynewslistdown").get(0).get("lastid"));

        // the article opened from an identity row hands its new like count back to that row
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The result below carries the POSITION the details intent was given, so it reaches the
        // row that was opened.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        // Result code 101 with ISFAVOR and FANUM is the form the article screen returns after a
        // like; the row must then show 4242.
        shadowOf(main).receiveResult(details, 101, new Intent().putExtra("ISFAVOR", "1").putExtra("FANUM", "4242")
                .putExtra("POSITION", details.getIntExtra("POSITION", -1)));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        feed.findViewHolderForAdapterPosition(1).itemView.findViewsWithText(shown, "4242", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }

    @Test
    public void theClosedScreenLetsGoOfItsReceiverAndDropsLateReplies() {
        // the server answers only once the screen is gone
        synchronized (server) {
            start();
            controller.pause().stop().destroy();
            controller = null;
        }
        // Once destroyed the screen has no receiver left for the system-dialogs broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
        // Waits two real seconds so the held-back replies arrive after destruction; the test
        // passes if handling them raises nothing.
        long replied = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > replied);
    }

    @Test
    public void theLatestFeedLoadsAndALikeIsKeptByTheServer() throws IOException {
        JSONArray latestPage = serverPage("new/down");
        start();
        // Signs in with a phone number and password and waits for the session, so the like below
        // is tied to a uid.
        UserSession.login(main, "13900139000", "abc123", "", false, new Handler());
        TestSupport.waitFor(() -> UserSession.isLogin(app));
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        RecyclerView latest = list(R.id.fragment_recent_list_listview);
        TestSupport.waitFor(() -> latest.getAdapter().getItemCount() > 1);
        assertEquals(titles(latestPage), titles(latest));
        View row = latest.getChildAt(0);
        TextView count = row.findViewById(R.id.item_recent_list_listview_fun);
        // The first row's count starts at the page's fanum; a tap raises it by one and selects the
        // count view.
        int likes = latestPage.getJSONObject(0).getIntValue("fanum");
        assertEquals(String.valueOf(likes), count.getText().toString());

        row.findViewById(R.id.item_recent_list_listview_fun_view).performClick();
        TestSupport.waitFor(() -> count.getText().toString().equals(String.valueOf(likes + 1)));
        assertTrue(count.isSelected());
        assertEquals("1", server.posted("dofavor").get(0).get("type"));
        String uid = UserSession.getUserInfo(app).getUid();
        // Refetching with the user's uid shows isfavor 1 on the first item, so the like was kept
        // by the server and not only on screen.
        assertEquals("1", serverPage("new/down?uid=" + uid).getJSONObject(0).getString("isfavor"));
    }

    @Test
    public void aFailedRequestShowsTheNoConnectionView() {
        // With nothing answering, both the recommended feed and the latest page show their error
        // views.
        HttpClient.baseUrl = "http://127.0.0.1:1";
        start();
        View error = main.findViewById(R.id.network_error);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        TestSupport.waitFor(() -> main.findViewById(R.id.fragment_recent_list_error).getVisibility() == View.VISIBLE);

        HttpClient.baseUrl = server.url();
        // The tap hides the error view at once and retries against the restored server; it stays
        // hidden once rows arrive.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aRowMarkedNotInterestingLeavesTheFeed() {
        start();
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        List<String> shown = titles(feed);
        // The first shown icon's row is removed from the expected titles. The tap posts to
        // unfuntags once and opens a popup, and confirming drops that row.
        View icon = deleteIcons(feed).get(0);
        View row = feed.findContainingItemView(icon);
        List<String> left = new ArrayList<>(shown);
        left.remove(titleOf(row));
        icon.performClick();
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertEquals(1, server.posted("unfuntags").size());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_unfun_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left, titles(feed));

        // the recommend feed chosen again from the drop-down is merged anew: the row stays out
        choose((ListView) main.findViewById(R.id.main_shenfen_listview), 0);
        // Two recom/downv requests: the first load's and this reselection's, with no serverPage
        // fetch in this test.
        TestSupport.waitFor(() -> server.posted("recom/downv").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(left, titles(feed));
    }

    @Test
    public void aRowIsDroppedAfterAFailedTryAndTheLastOneEmptiesTheFeed() {
        // Every news item except 1006 is marked deleted in the server's data, so the feed starts
        // with two adapter items.
        for (com.alibaba.fastjson2.JSONObject news : server.data("news").getJSONArray("news").toJavaList(com.alibaba.fastjson2.JSONObject.class)) {
            if (!"1006".equals(news.getString("newsid"))) {
                news.put("deleted", "1");
            }
        }
        start();
        RecyclerView feed = list(R.id.newslistfragment_recycleview);
        TestSupport.waitFor(() -> feed.getAdapter().getItemCount() == 2 && !deleteIcons(feed).isEmpty());
        // The first tap is made while requests fail and one real second is waited out. The second
        // tap, with the server back, opens the popup.
        HttpClient.baseUrl = "http://127.0.0.1:1";
        deleteIcons(feed).get(0).performClick();
        long failed = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > failed);
        HttpClient.baseUrl = server.url();
        deleteIcons(feed).get(0).performClick();
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_unfun_confirm_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Confirming removes the last row, leaving both the adapter and the laid-out list empty.
        assertEquals(0, feed.getAdapter().getItemCount());
        assertEquals(0, feed.getChildCount());
    }

    @Test
    public void theMainScreensButtons() {
        start();
        main.findViewById(R.id.main_personal_rela).performClick();
        assertEquals("com.lanratix.personal.PersonalActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a swipe and a tab choose the page, the chosen tab in red
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        // A leftward drag from x 300 to x 20 moves the pager from page 0 to page 1.
        Gestures.drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        MyTabLayout tabs = main.findViewById(R.id.main_mytablayout);
        ((View) tabs.getTitleView(3).getParent()).performClick();
        assertEquals(3, pager.getCurrentItem());
        // The chosen tab's title takes colorPrimary and differs from an unchosen tab's colour.
        assertEquals(main.getResources().getColor(R.color.colorPrimary), tabs.getTitleView(3).getCurrentTextColor());
        assertNotEquals(tabs.getTitleView(3).getCurrentTextColor(), tabs.getTitleView(1).getCurrentTextColor());

        // The first back press only shows the exit toast; a second one finishes the screen.
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDebugScreenTimesARequest() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((TextView) test.findViewById(R.id.test_url_et)).setText(server.url() + "/we/api/preidentitylist");
        ((TextView) test.findViewById(R.id.test_parameters_et)).setText("a=1&b=2");
        test.findViewById(R.id.test_btn).performClick();
        TextView result = test.findViewById(R.id.test_tv);
        TestSupport.waitFor(() -> result.getText().toString().contains("实用男"));
        // The result starts with the elapsed time as digits and ms on its own line, followed by
        // the response that holds 实用男; (?s) lets the dot match across lines.
        assertTrue(result.getText().toString().matches("(?s)\\d+ms\n.*"));
        // The parameters string a=1&b=2 reaches the server as separate fields.
        assertEquals("2", server.posted("preidentitylist").get(0).get("b"));
    }
}
