/*
 * Follows car series from three entry points: the brand page, the search screen and the term page.
 * From there the tests cover the series tabs, a model's page, a lowest-price enquiry, the
 * parameter sheet, the picture pager and the comparison. Robolectric does not launch started
 * activities, so each step builds the next screen from the intent its predecessor started. Most
 * tests begin from openSuteng or openModel. pickCity completes the city-list round trip by handing
 * the result back with receiveResult. land finishes the add-to-compare animations whose ends
 * update the counters. Every request goes to the ApiServer that OldDesk starts for the class, and
 * the tests read back what was posted with server.posted.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.brandcar.BrandCarPic;
import com.lanratix.ui.brandcar.BrandCarType;
import com.lanratix.ui.brandcar.XunDijia;
import com.lanratix.ui.compare.ConpareResult;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.serach.SerachCar;
import com.lanratix.ui.termcar.TermCarDetail;
import com.lanratix.ui.termcar.TermCarList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Series found from the brand page, a keyword and the term page: their tabs, pictures, models, enquiry and comparison. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Started before any screen is built, so even a screen's first request reaches the local
     * server.
     */
    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    /**
     * Restores HttpClient's previous base URL once the whole class has run.
     */
    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    /** Taps the brand 大众 on the brand page and its series 速腾: the intent the page sends. */
    static Intent openSuteng() {
        // Each call opens a new desk, so every test that uses this helper begins from a freshly
        // loaded brand page.
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout2);
        ListView brands = desk.findViewById(R.id.brandcar_listview);
        TestSupport.waitFor(() -> brands.getAdapter().getCount() == 5);
        // Row 3 of the five-row brand list is 大众; tapping it slides the series panel in.
        brands.performItemClick(null, 3, 0);
        // The panel's animation is ended by hand, just as tap does for the desk pages, before its
        // series list is awaited.
        OldDesk.finish(desk.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView series = desk.findViewById(R.id.brandcaritem_listview);
        TestSupport.waitFor(() -> series.getAdapter().getCount() > 0);
        series.performItemClick(null, 0, 0);
        // The intent is returned, not an activity, so each caller chooses which screen to build
        // from it.
        return shadowOf(desk).getNextStartedActivity();
    }

    /** Ends the add-to-compare flights: each flies in a layer of its own over the window. */
    static void land(Activity activity) {
        // Each flight is a layer added to the decor view with id Integer.MAX_VALUE. The animation
        // sits on that layer's first child, and the compare counters are checked only after these
        // animations end.
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i).getId() == Integer.MAX_VALUE) {
                OldDesk.finish(((ViewGroup) window.getChildAt(i)).getChildAt(0).getAnimation());
            }
        }
        // Idling runs whatever the animation ends posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the rows of a PullToRefreshListView's inner list; the callers poll this while replies
     * load.
     */
    static int rows(Activity activity, int list) {
        return ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void eachTabShowsTheSeriesDataAndTheDealerTabTakesAPickedCity() {
        Intent intent = openSuteng();
        assertEquals(BrandCarDetail.class.getName(), intent.getComponent().getClassName());
        ActivityController<BrandCarDetail> screen = Robolectric.buildActivity(BrandCarDetail.class, intent).setup();
        BrandCarDetail detail = screen.get();
        assertEquals("速腾", text(detail, R.id.brandcardetail_title));
        assertTrue(detail.dialogds.isShowing()); // the compare guide, on the first series opened
        // The model tab loads first, with two models for series 301.
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview1_listview) == 2);

        detail.findViewById(R.id.brandcardetail_radio_tupian).performClick();
        GridView pictures = detail.findViewById(R.id.brandcardetailview2_gridview);
        TestSupport.waitFor(() -> pictures.getAdapter().getCount() == 2);

        detail.findViewById(R.id.brandcardetail_radio_wenzhang).performClick();
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview3_listview) == 3);

        detail.findViewById(R.id.brandcardetail_radio_hangqing).performClick();
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview4_listview) == 2);

        detail.findViewById(R.id.brandcardetail_radio_shang).performClick();
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview5_listview) == 2);
        // The dealer tab starts on the app's default city, 北京.
        assertEquals("北京", text(detail, R.id.brandcardetail_city));

        detail.findViewById(R.id.brandcardetail_city).performClick();
        // Row 3 of the city list is 广州; after the pick, the dealer list shrinks to the single 广州
        // dealer.
        pickCity(detail, 3);
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview5_listview) == 1);
        assertEquals("广州", text(detail, R.id.brandcardetail_city));

        // back from the city list, the market tab holds the new city's news: none for 速腾 in 广州
        screen.pause().resume();
        detail.findViewById(R.id.brandcardetail_radio_hangqing).performClick();
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview4_listview) == 0);
        // The last city_news request carries cityId 440100, so the market tab asked with the
        // picked city rather than 北京.
        List<Map<String, String>> asked = OldDesk.server.posted("/app/api/city_news.php");
        assertEquals("440100", asked.get(asked.size() - 1).get("cityId"));
        assertEquals("广州", text(detail, R.id.brandcardetail_city));
    }

    /** Picks a row of the city list the screen's city button opened and hands the pick back to the screen. */
    static void pickCity(Activity screen, int row) {
        // The city list was started for a result, so its intent is taken from the screen that
        // opened it.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        BrandCarDetailCity cities = Robolectric.buildActivity(BrandCarDetailCity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.brandcardetailpopupwindow_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        cities.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)); // not back: the list stays
        assertFalse(cities.isFinishing());
        list.performItemClick(null, row, 0);
        // Robolectric does not return results between activities built separately. The city list's
        // result code and intent are delivered to the screen by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** The series page's first model, opened as its row starts it. */
    static BrandCarType openModel() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, openSuteng()).setup().get();
        PullToRefreshListView models = detail.findViewById(R.id.brandcardetailview1_listview);
        TestSupport.waitFor(() -> models.getRefreshableView().getAdapter().getCount() == 2);
        models.getRefreshableView().performItemClick(null, 0, 0);
        // The model row starts its screen for a result, so the intent is read from
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(BrandCarType.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void aModelGoesIntoCompareAndCollectAndShowsItsDealers() {
        BrandCarType model = openModel();
        assertEquals("速腾2013款1.6L 手动时尚型", text(model, R.id.brandcartype_text1));
        // The model's dealer list holds two rows for 北京.
        TestSupport.waitFor(() -> rows(model, R.id.brandcartype_listview) == 2);

        model.findViewById(R.id.brandcartype_imageadd).performClick();
        land(model);
        // The compare counter text shows "1" only after the flight lands and the car is stored.
        TestSupport.waitFor(() -> "1".equals(text(model, R.id.brandcartype_imagebutton)));
        model.findViewById(R.id.brandcartype_collect).performClick();

        // Reads back from the databases, which proves the two buttons wrote rows keyed by the
        // model's ID.
        ArrayList<CheXingBean> compared = new CompareDbManager(model).check();
        assertEquals(1, compared.size());
        assertEquals(model.cheXingBean.getID(), compared.get(0).getID());
        assertTrue(new CollectChexingDbManager(model).checkIsEx(model.cheXingBean.getID()));

        model.findViewById(R.id.brandcartype_city).performClick();
        pickCity(model, 4); // 上海: no dealer sells it there
        // After switching to 上海, the list empties and the empty-data label takes its place.
        TestSupport.waitFor(() -> rows(model, R.id.brandcartype_listview) == 0);
        assertEquals(View.VISIBLE, model.findViewById(R.id.brandcartype_textshuju).getVisibility());
        assertEquals("暂无数据", text(model, R.id.brandcartype_textshuju));
    }

    @Test
    public void aLowestPriceEnquiryReachesTheServer() {
        BrandCarType model = openModel();
        model.findViewById(R.id.brandcartype_button_xundijia).performClick();
        XunDijia ask = Robolectric.buildActivity(XunDijia.class, shadowOf(model).getNextStartedActivity()).setup().get();
        // The enquiry form starts with the app's default city shown.
        assertEquals("北京", text(ask, R.id.xundijia_rela_text2));
        ((EditText) ask.findViewById(R.id.xundijia_edittext1)).setText("王先生");
        ((EditText) ask.findViewById(R.id.xundijia_edittext2)).setText("13800138000");
        ask.findViewById(R.id.xundijia_button_right).performClick();
        // The enquiry screen finishes itself after the server replies, so that marks the end of
        // the request.
        TestSupport.waitFor(ask::isFinishing);

        List<Map<String, String>> sent = OldDesk.server.posted("/sms/mobileMessageHander.do");
        assertEquals(1, sent.size());
        assertEquals("王先生", sent.get(0).get("userName"));
        assertEquals("13800138000", sent.get(0).get("mobile"));
        // The form sends the city as id 110000 and the series as 301, alongside the model's own
        // ID.
        assertEquals("110000", sent.get(0).get("city"));
        assertEquals("301", sent.get(0).get("serialId"));
        assertEquals(model.cheXingBean.getID(), sent.get(0).get("carId"));
        // The toast names two dealers, matching the two 北京 dealers listed on the model page.
        assertEquals("询价已提交，2家经销商将尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModelsParameterSheetListsItsRowsByGroup() {
        BrandCarType model = openModel();
        model.findViewById(R.id.brandcartype_button_gouche).performClick();
        TermCarDetail sheet = Robolectric.buildActivity(TermCarDetail.class, shadowOf(model).getNextStartedActivity()).setup().get();
        ListAdapter rows = ((ListView) sheet.findViewById(R.id.termcardetail_listview)).getAdapter();
        // Eleven rows mix parameter rows with group headings. Row 6 is the 发动机 heading, and rows 0
        // and 1 carry the model name and its price.
        TestSupport.waitFor(() -> rows.getCount() == 11);
        assertEquals("1.6L 手动时尚型", rowText(rows, 0, R.id.termcardetail_listview_text3));
        assertEquals("13.58", rowText(rows, 1, R.id.termcardetail_listview_text3));
        assertEquals("发动机", rowText(rows, 6, R.id.termcardetail_listview_text1));
        GridView groups = sheet.findViewById(R.id.termcardetail_gridview);
        // The grid lists the four parameter groups; position 3 is 变速箱.
        assertEquals(4, groups.getAdapter().getCount());
        assertEquals("变速箱", rowText(groups.getAdapter(), 3, R.id.termcardetail_gridview_text));
    }

    /** A series' picture opened full screen from its picture tab: paged, another kind fetched, and saved to the gallery. */
    @Test
    public void aPictureIsPagedAndSaved() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, openSuteng()).setup().get();
        detail.findViewById(R.id.brandcardetail_radio_tupian).performClick();
        GridView pictures = detail.findViewById(R.id.brandcardetailview2_gridview);
        TestSupport.waitFor(() -> pictures.getAdapter().getCount() == 2);
        // Tapping picture 1 of 2 opens the pager on that picture, so the title reads "2/2".
        pictures.performItemClick(null, 1, 0);

        BrandCarPic pager = Robolectric.buildActivity(BrandCarPic.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> "2/2".equals(text(pager, R.id.brandcarpic_title)));
        pager.findViewById(R.id.brandcarpic_download).performClick();
        TestSupport.waitFor(() -> "已保存到相册！".equals(ShadowToast.getTextOfLatestToast()));
        // Saving inserts an image row through the content resolver, and the last insert is the one
        // just made.
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(pager.getContentResolver()).getInsertStatements();
        assertEquals("myPhoto", saved.get(saved.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        pager.findViewById(R.id.brandcarpic_radio_neishi).performClick();
        // BrandCarPic.list is static, so its first URL changing shows the new tab's pictures
        // replaced the old ones. The title then returns to the first picture.
        TestSupport.waitFor(() -> BrandCarPic.list.get(0).getURL().contains("pic_30121_"));
        TestSupport.waitFor(() -> "1/2".equals(text(pager, R.id.brandcarpic_title)));
    }

    /** Two models added on the series page, compared from the compare page: all parameters, then the differences. */
    @Test
    public void twoModelsAddedOnTheSeriesPageAreComparedRowByRow() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, openSuteng()).setup().get();
        ListView models = ((PullToRefreshListView) detail.findViewById(R.id.brandcardetailview1_listview)).getRefreshableView();
        TestSupport.waitFor(() -> models.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Each row view is built afresh through the adapter, and tapping its title image adds
            // that model to the compare store.
            models.getAdapter().getView(i, null, models).findViewById(R.id.brandcardetailview1_item_imagetitle).performClick();
        }
        land(detail);
        assertEquals("2", text(detail, R.id.brandcardetailview1_imagebutton));

        // A new desk reads both compared models back from the store.
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout5);
        desk.findViewById(R.id.compareview1_butserach).performClick();
        ConpareResult result = Robolectric.buildActivity(ConpareResult.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        assertEquals("速腾1.6L 手动时尚型", text(result, R.id.compareresult_txt1));
        assertEquals("速腾1.8TSI 自动旗舰型", text(result, R.id.compareresult_txt2));
        ListAdapter rows = ((ListView) result.findViewById(R.id.compareresult_listview)).getAdapter();
        // The full comparison lists ten parameter rows, with each model's value in its own column.
        TestSupport.waitFor(() -> rows.getCount() == 10);
        assertEquals("厂商指导价(万元)", rowText(rows, 0, R.id.compareresult_listview_text2));
        assertEquals("13.58", rowText(rows, 0, R.id.compareresult_listview_text3));
        assertEquals("19.98", rowText(rows, 0, R.id.compareresult_listview_text4));

        // The second radio shows only the rows that differ. The adapter updates at once, so no
        // wait is needed.
        result.findViewById(R.id.compareresult_radio2).performClick();
        assertEquals(6, rows.getCount());
    }

    /** The home page's search: series found by a keyword as it is typed, none for an unknown one, and a found series opened. */
    @Test
    public void aKeywordFindsItsSeries() {
        DeskActivity desk = OldDesk.open().get();
        desk.findViewById(R.id.home_serach).performClick();
        SerachCar search = Robolectric.buildActivity(SerachCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ListView found = search.findViewById(R.id.serachcar_listview);
        View none = search.findViewById(R.id.serach_txt_noresult);

        ((EditText) search.findViewById(R.id.serachcar_edittext_serach)).setText("宝马");
        // "宝马" matches no series, so the no-result label appears and the list stays empty.
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.serachcar_edittext_serach)).setText("crv");
        // "crv" finds exactly one series, and the no-result label hides again.
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("本田CR-V", rowText(found.getAdapter(), 0, R.id.barnkcar_item_listview_item_txttitle));
        assertEquals(View.GONE, none.getVisibility());
        found.performItemClick(null, 0, 0);
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("本田CR-V", text(detail, R.id.brandcardetail_title));
        assertEquals("本田", text(detail, R.id.brandcardetailview1_texttitle));
        detail.findViewById(R.id.brandcardetail_radio_hangqing).performClick(); // no 北京 market news for it
        // Market news loads asynchronously, so the test waits for the empty-data label before
        // reading it.
        TestSupport.waitFor(() -> detail.findViewById(R.id.brandcardetailview4_textshuju).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(detail, R.id.brandcardetailview4_textshuju));
    }

    /** Cars picked by condition on the term page: the list in its three orders, and a series opened from it. */
    @Test
    public void theSaloonsComeInEachOrderAndOneOpensItsSeries() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout3);
        GridView levels = desk.findViewById(R.id.termcar_gridview1);
        // The tile is tapped on a view the adapter builds, and a second view is then built to read
        // the chosen state back from the adapter.
        levels.getAdapter().getView(1, null, levels).findViewById(R.id.information_gridview_image).performClick();
        ImageView saloon = levels.getAdapter().getView(1, null, levels).findViewById(R.id.information_gridview_image);
        assertEquals(R.drawable.sanxiangche2, shadowOf(saloon.getDrawable()).getCreatedFromResId()); // the 三厢车 tile, chosen
        desk.findViewById(R.id.termcar_butserach).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
        // The chosen tile's level, 101, is passed in the intent to the list screen.
        assertEquals("101", intent.getStringExtra("level"));

        TermCarList list = Robolectric.buildActivity(TermCarList.class, intent).setup().get();
        ListAdapter rows = ((PullToRefreshListView) list.findViewById(R.id.termcarlist_listview)).getRefreshableView().getAdapter();
        // The default order shows four saloons, with 卡罗拉 first.
        TestSupport.waitFor(() -> rows.getCount() == 4);
        assertEquals("卡罗拉", rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle));
        list.findViewById(R.id.termcarlist_zuigui).performClick();
        // Each order button reloads the list; a new first row marks the reply as applied. The
        // count stays at four through all three orders.
        TestSupport.waitFor(() -> "雅阁".equals(rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle)));
        assertEquals("17.98万", rowText(rows, 0, R.id.termcarlist_listviewitem_time));
        list.findViewById(R.id.termcarlist_pinayi).performClick();
        TestSupport.waitFor(() -> "标致308".equals(rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle)));
        assertEquals(4, rows.getCount());

        ((PullToRefreshListView) list.findViewById(R.id.termcarlist_listview)).getRefreshableView().performItemClick(null, 1, 0);
        // Position 1 of the inner list opens 卡罗拉's series. The brand name shown on the series page
        // confirms it.
        Intent open = shadowOf(list).getNextStartedActivity();
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, open).setup().get();
        assertEquals("卡罗拉", text(detail, R.id.brandcardetail_title));
        assertEquals("丰田", text(detail, R.id.brandcardetailview1_texttitle));
    }

    /** A finger pulling the list up from its bottom edge, as the list's own touch handling sees it. */
    private static void pullUp(View view) {
        // Starts 10 px above the bottom edge, then makes ten moves 20 ms apart, each 40 px higher.
        // The finger ends 400 px up and is lifted at 220 ms.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    @Test
    public void pullingUpTheLastRowLoadsTheNextPage() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout3);
        // No condition is chosen before searching, so the list shows the unfiltered first page of
        // 15 rows.
        desk.findViewById(R.id.termcar_butserach).performClick();
        TermCarList list = Robolectric.buildActivity(TermCarList.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        PullToRefreshListView pull = list.findViewById(R.id.termcarlist_listview);
        ListView rows = pull.getRefreshableView();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 15);
        assertEquals("凯美瑞", rowText(rows.getAdapter(), 0, R.id.termcarlist_listviewitem_txttitle));
        // Selecting the last row and idling puts the list at its bottom edge, where a pull up asks
        // for more.
        rows.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        // One more row arrives from page 2, and the last request's "page" field confirms which
        // page was asked for.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 16);
        assertEquals("埃尔法", rowText(rows.getAdapter(), 15, R.id.termcarlist_listviewitem_txttitle));
        List<Map<String, String>> asked = OldDesk.server.posted("/mobile/getSerialSearch.do");
        assertEquals("2", asked.get(asked.size() - 1).get("page"));
    }
}
