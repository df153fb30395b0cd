/*
 * Runs the app's start screens and main desk under Robolectric against the local ApiServer that
 * OldDesk starts once per class and points HttpClient at. Each test opens the desk with
 * OldDesk.open and switches pages with OldDesk.tap, which finishes the flipper animations that
 * trigger page loads. Replies arrive asynchronously, so the tests poll with TestSupport.waitFor
 * before reading views or adapter rows. The desk flipper's displayed child index identifies which
 * page a menu entry brought up. Later screens are built by hand from the intent the previous
 * screen started.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.shown;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CollectJingxiaoshangDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.datebase.manager.TuangouAdd;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.httpmanager.DealerHTTPManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.calculator.CalculatorSecond;
import com.lanratix.ui.collect.Collect;
import com.lanratix.ui.home.Tuangou;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.main.Splsh;
import com.lanratix.ui.main.Welcome;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The old version's start and its desk: each menu entry's page with the server's data, a picked city, the saved cars. */
@RunWith(RobolectricTestRunner.class)
public class DeskTest {

    /**
     * Runs once for the class, before any activity exists, so every test in the class talks to the
     * same server through the swapped base URL.
     */
    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    /**
     * Stops the server and restores the base URL saved in startServer, so test classes run later
     * see the previous value.
     */
    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    /**
     * Splsh starts its next screen asynchronously. This polls peekNextStartedActivity, which
     * leaves the intent queued, then takes it with getNextStartedActivity, which removes it.
     */
    private static Intent next(Splsh splsh) {
        TestSupport.waitFor(() -> shadowOf(splsh).peekNextStartedActivity() != null);
        return shadowOf(splsh).getNextStartedActivity();
    }

    @Test
    public void splshOpensTheGuideOnTheFirstRunAndTheDeskAfter() {
        // The test's fresh application has no stored "welcome" flag, so this launch is expected to
        // lead to the guide rather than the desk.
        Splsh splsh = Robolectric.buildActivity(Splsh.class).setup().get();
        Intent guide = next(splsh);
        // The splash image's tag carries the URL it was loaded from. That URL is built on the
        // server base URL installed by startServer.
        assertEquals(OldDesk.server.url() + "/img/open_2014.png", splsh.findViewById(R.id.splsh_image2).getTag());
        assertEquals(Welcome.class.getName(), guide.getComponent().getClassName());

        Welcome welcome = Robolectric.buildActivity(Welcome.class, guide).setup().get();
        // Welcome's content root holds the ViewPager as its first child.
        ViewPager pages = (ViewPager) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        // Moving to page 1 and idling the main looper lets the pager attach its pages. Clicking
        // every attached child then reaches the one whose listener starts the desk.
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        assertEquals(DeskActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The default of true means false can only come from Welcome writing the flag, not from it
        // being absent.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("SET", 0).getBoolean("welcome", true));

        // A second Splsh in the same application now finds the flag cleared and goes straight to
        // the desk.
        Splsh again = Robolectric.buildActivity(Splsh.class).setup().get();
        assertEquals(DeskActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void eachMenuEntryShowsItsPageWithTheServersData() {
        DeskActivity desk = OldDesk.open().get();
        // OldDesk.open leaves the desk on flipper child 8, the home page. Each tap below is
        // checked by the child index it should select.
        assertEquals(8, shown(desk));
        // home: the carousel of the city's ad and today's group buy
        View carousel = desk.findViewById(R.id.homeviewpager);
        // The carousel turns visible only after its data arrives, so the test waits instead of
        // asserting at once.
        TestSupport.waitFor(() -> carousel.getVisibility() == View.VISIBLE);

        tap(desk, R.id.desktop_top_layout21);
        assertEquals(0, shown(desk));
        // The group-buy request is asynchronous; a non-empty title marks its reply as applied.
        TestSupport.waitFor(() -> text(desk, R.id.groupbuy_view1_title).length() > 0);
        assertEquals("丰田卡罗拉 汉兰达 春节团购", text(desk, R.id.groupbuy_view1_title));
        assertEquals("已有88人报名", text(desk, R.id.groupbuy_view1_num));
        desk.findViewById(R.id.groupby_zuigui).performClick();
        // PullToRefreshListView wraps an inner ListView, and the rows come from that inner view's
        // adapter.
        ListAdapter past = ((PullToRefreshListView) desk.findViewById(R.id.groupbuy_view2_listview)).getRefreshableView().getAdapter();
        TestSupport.waitFor(() -> past.getCount() == 3);
        assertEquals("奥迪A4L 国庆团购", rowText(past, 2, R.id.gruopbuyview2list_listviewitem_txttitle));
        // Stores group buy 601 for city 110000 in the local table before the joined tab is opened.
        // The tab is then expected to list exactly that one entry.
        new TuangouAdd(desk).insert("110000", "601");
        desk.findViewById(R.id.groupby_pinayi).performClick();
        ListAdapter joined = ((ListView) desk.findViewById(R.id.groupbuy_view3_listview)).getAdapter();
        TestSupport.waitFor(() -> joined.getCount() == 1);
        assertEquals("一汽-大众速腾 北京年末团购会", rowText(joined, 0, R.id.gruopbuyview2list_listviewitem_txttitle));

        tap(desk, R.id.desktop_top_layout2);
        assertEquals(1, shown(desk));
        ListAdapter brands = ((ListView) desk.findViewById(R.id.brandcar_listview)).getAdapter();
        TestSupport.waitFor(() -> brands.getCount() == 5);
        assertEquals("奥迪", rowText(brands, 0, R.id.barnkcar_listview_item_txttitle));
        // Row 1 is checked on its alphabet header view, showing that the brand list starts a new
        // letter section there.
        assertEquals("B", rowText(brands, 1, R.id.textviewalphashow));

        tap(desk, R.id.desktop_top_layout3);
        assertEquals(2, shown(desk));
        // The term page shows a dialog as soon as it opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(desk, R.id.desktop_top_layout4);
        assertEquals(3, shown(desk));
        ListAdapter categories = ((ListView) desk.findViewById(R.id.information_listview)).getAdapter();
        // Five rows means one leading row plus four categories, so row 1 holds the first category.
        TestSupport.waitFor(() -> categories.getCount() == 1 + 4);
        assertEquals("新车", rowText(categories, 1, R.id.information_gridview_txt1));
        assertEquals("2013广州国际车展 新车全收录", text(desk, R.id.information_cuanghzouchezhang));

        tap(desk, R.id.desktop_top_layout22);
        assertEquals(9, shown(desk));
        PullToRefreshListView market = desk.findViewById(R.id.informationlist_listview);
        TestSupport.waitFor(() -> market.getRefreshableView().getAdapter().getCount() == 3);
        assertEquals("北京速腾现车充足 最高优惠1.2万",
                rowText(market.getRefreshableView().getAdapter(), 0, R.id.informationlist_listviewitem_txttitle));

        tap(desk, R.id.desktop_top_layout8);
        assertEquals(7, shown(desk));
        // Only the unit suffix is checked, since the cache size itself depends on the run.
        assertTrue(text(desk, R.id.setting_button_qingchu).endsWith("M"));
        assertEquals("已是最新版本!", text(desk, R.id.setting_button_banben));

        tap(desk, R.id.desktop_top_layout5);
        assertEquals(4, shown(desk));
        tap(desk, R.id.desktop_top_layout6);
        assertEquals(5, shown(desk));
        tap(desk, R.id.desktop_top_layout7);
        assertEquals(6, shown(desk));
        tap(desk, R.id.desktop_top_layout1);
        // The first menu entry brings the desk back to the home page it opened on.
        assertEquals(8, shown(desk));
    }

    @Test
    public void losingTheNetworkIsToldOnTheDesk() {
        DeskActivity desk = OldDesk.open().get();
        // Clearing the active network and then sending CONNECTIVITY_ACTION drives the desk's
        // receiver as a real disconnect would. The idle lets the receiver run before the toast is
        // read.
        shadowOf((ConnectivityManager) desk.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        desk.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    /** A city picked for a desk page becomes the app's city, and the page reloads for it when the desk comes back. */
    @Test
    public void theGroupBuyPageReloadsForThePickedCity() {
        // The controller is kept rather than just the activity, because the test must pause and
        // resume the same desk later.
        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout21);
        TestSupport.waitFor(() -> text(desk.get(), R.id.groupbuy_view1_title).length() > 0);
        desk.get().findViewById(R.id.groupby_city).performClick();
        BrandCarDetailCity cities = Robolectric.buildActivity(BrandCarDetailCity.class,
                shadowOf(desk.get()).getNextStartedActivity()).setup().get();
        ListView list = cities.findViewById(R.id.brandcardetailpopupwindow_listview);
        // Six cities must be loaded before a row can be tapped; the title shows the current city,
        // 北京.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("北京", text(cities, R.id.brandcardetailpopupwindow_title_city));
        // Row 3 is 广州, whose id 440100 the pick writes into the application.
        list.performItemClick(null, 3, 0);

        BaseApplication app = (BaseApplication) cities.getApplication();
        assertEquals("440100", app.cityID);
        assertEquals(0, app.ViewFLG);
        // The pause and resume stand in for returning from the city list. The resume is what
        // reloads the group-buy page for the new city.
        desk.pause().resume();
        TestSupport.waitFor(() -> text(desk.get(), R.id.groupbuy_view1_title).startsWith("广州"));
        assertEquals("广州本田雅阁 CR-V 联合团购", text(desk.get(), R.id.groupbuy_view1_title));
        assertEquals("广州", text(desk.get(), R.id.groupby_city));
    }

    /**
     * The old desk is destroyed before a new one is built. Anything the new desk shows must
     * therefore come from the SQLite stores, not from the previous activity's views or fields.
     */
    private static ActivityController<DeskActivity> restart(ActivityController<DeskActivity> desk) {
        desk.pause().stop().destroy();
        return OldDesk.open();
    }

    /** Compare and Collect keep the cars (and dealers) saved in the SQLite store across a restart. */
    @Test
    public void comparedAndCollectedCarsStayAcrossARestart() {
        // a series' cars and dealers as the old screens fetch them, saved the way they save them
        List<Integer> replies = new ArrayList<>();
        // Records the `what` of each message the two HTTP managers post. The test waits on these
        // to know both replies have been parsed into the managers' lists.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        };
        // Fetches series 301's models into cars.brandcarList, the same way the series screens do.
        CalculatoerCarHTTPManager cars = new CalculatoerCarHTTPManager(RuntimeEnvironment.getApplication(), handler);
        cars.getBrandCarList("301");
        Map<String, Object> where = new HashMap<>();
        where.put("serialId", "301");
        where.put("cityId", "110000");
        DealerHTTPManager dealers = new DealerHTTPManager(RuntimeEnvironment.getApplication(), handler);
        dealers.getBrandCarList(where);
        // Waits for both managers' reply codes. Only then are brandcarList and dealerList filled
        // and safe to index.
        TestSupport.waitFor(() -> replies.contains(5101) && replies.contains(5103));
        CompareDbManager compare = new CompareDbManager(RuntimeEnvironment.getApplication());
        // The series name is set before saving because the compare page shows it in front of the
        // model name, as in "速腾 1.6L 手动时尚型".
        for (CheXingBean car : cars.brandcarList) {
            car.setCHEXI_ZH_NAME("速腾");
            compare.insert(car);
        }
        // Collects the second model, whose guide price 19.98万 is what the collect list is later
        // checked for.
        new CollectChexingDbManager(RuntimeEnvironment.getApplication()).insert(cars.brandcarList.get(1));
        new CollectJingxiaoshangDbManager(RuntimeEnvironment.getApplication()).insert(dealers.dealerList.get(0));

        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout5);
        assertEquals("速腾 1.6L 手动时尚型", text(desk.get(), R.id.compareview1_txt1));
        desk = restart(desk);
        tap(desk.get(), R.id.desktop_top_layout5);
        // The same text after restart shows the comparison came from the database, not from the
        // destroyed activity.
        assertEquals("速腾 1.6L 手动时尚型", text(desk.get(), R.id.compareview1_txt1));
        assertEquals("速腾 1.8TSI 自动旗舰型", text(desk.get(), R.id.compareview1_txt2));
        tap(desk.get(), R.id.desktop_top_layout7);
        ListView saved = desk.get().findViewById(R.id.collect_view1_listview);
        assertEquals(1, saved.getAdapter().getCount());
        assertEquals("厂商指导价:19.98万", rowText(saved.getAdapter(), 0, R.id.collectview1_listviewitem_txt2));
        ListView savedDealers = desk.get().findViewById(R.id.collect_view2_listview);
        assertEquals("北京运通兴华一汽-大众4S店", rowText(savedDealers.getAdapter(), 0, R.id.collectview2_listviewitem_txt1));

        // delete the first compared car and the collected car
        tap(desk.get(), R.id.desktop_top_layout5);
        // Delete mode is entered, the first compared car is selected by its image, and the delete
        // button removes it.
        desk.get().findViewById(R.id.compare_delete).performClick();
        desk.get().findViewById(R.id.compareview2_item_image1).performClick();
        desk.get().findViewById(R.id.compareview2_btn_delete).performClick();
        tap(desk.get(), R.id.desktop_top_layout7);
        // The collect page works the same way: enter delete mode, select row 0, then delete.
        desk.get().findViewById(R.id.collect_delete).performClick();
        saved.performItemClick(saved, 0, 0);
        desk.get().findViewById(R.id.collect_layou1_btn_delete).performClick();

        desk = restart(desk);
        tap(desk.get(), R.id.desktop_top_layout5);
        // With the first car gone, the 1.8TSI moves into the first slot and the second slot is
        // hidden.
        assertEquals("速腾 1.8TSI 自动旗舰型", text(desk.get(), R.id.compareview1_txt1));
        assertEquals(View.GONE, desk.get().findViewById(R.id.compareview1_txt2).getVisibility());
        tap(desk.get(), R.id.desktop_top_layout7);
        assertEquals(0, ((ListView) desk.get().findViewById(R.id.collect_view1_listview)).getAdapter().getCount());
        // Only the collected car was deleted, so the collected dealer remains.
        assertEquals(1, ((ListView) desk.get().findViewById(R.id.collect_view2_listview)).getAdapter().getCount());
    }

    /** Declared screens that nothing starts run when started with the extras their code reads. */
    @Test
    public void theScreensNothingStartsRunWhenStarted() {
        // These screens are built directly, with no earlier screen supplying their intents.
        Collect collect = Robolectric.buildActivity(Collect.class).setup().get();
        assertTrue(collect.imageReturn.hasOnClickListeners());
        String url = OldDesk.server.url() + "/news/6001.html";
        // Tuangou reads the "url" extra and loads it into its web view, which the shadow records.
        Tuangou tuangou = Robolectric.buildActivity(Tuangou.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(tuangou.webView).getLastLoadedUrl());
        CalculatorSecond second = Robolectric.buildActivity(CalculatorSecond.class).setup().get();
        // CalculatorSecond with no extras is expected to stay open rather than finish itself.
        assertFalse(second.isFinishing());
    }
}
