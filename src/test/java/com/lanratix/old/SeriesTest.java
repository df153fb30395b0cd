package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.brandcar.BrandCarType;
import com.lanratix.ui.brandcar.XunDijia;
import com.lanratix.datebase.manager.CollectChexingDbManager;
import com.lanratix.datebase.manager.CompareDbManager;
import com.lanratix.model.CheXingBean;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.termcar.TermCarDetail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A series opened from the brand page: its five tabs, and the dealer tab's city. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    /** Taps the brand 大众 on the brand page and its series 速腾: the intent the page sends. */
    static Intent openSuteng() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout2);
        ListView brands = desk.findViewById(R.id.brandcar_listview);
        TestSupport.waitFor(() -> brands.getAdapter().getCount() == 5);
        brands.performItemClick(null, 3, 0);
        OldDesk.finish(desk.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView series = desk.findViewById(R.id.brandcaritem_listview);
        TestSupport.waitFor(() -> series.getAdapter().getCount() > 0);
        series.performItemClick(null, 0, 0);
        return shadowOf(desk).getNextStartedActivity();
    }

    /** Ends the add-to-compare flights: each flies in a layer of its own over the window. */
    static void land(Activity activity) {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i).getId() == Integer.MAX_VALUE) {
                OldDesk.finish(((ViewGroup) window.getChildAt(i)).getChildAt(0).getAnimation());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int rows(Activity activity, int list) {
        return ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void eachTabShowsTheSeriesDataAndTheDealerTabTakesAPickedCity() {
        Intent intent = openSuteng();
        assertEquals(BrandCarDetail.class.getName(), intent.getComponent().getClassName());
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, intent).setup().get();
        assertEquals("速腾", text(detail, R.id.brandcardetail_title));
        assertTrue(detail.dialogds.isShowing()); // the compare guide, on the first series opened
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
        assertEquals("北京", text(detail, R.id.brandcardetail_city));

        detail.findViewById(R.id.brandcardetail_city).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        BrandCarDetailCity cities = Robolectric.buildActivity(BrandCarDetailCity.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.brandcardetailpopupwindow_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        list.performItemClick(null, 3, 0);
        shadowOf(detail).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        TestSupport.waitFor(() -> rows(detail, R.id.brandcardetailview5_listview) == 1);
        assertEquals("广州", text(detail, R.id.brandcardetail_city));
    }

    /** The series page's first model, opened as its row starts it. */
    static BrandCarType openModel() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, openSuteng()).setup().get();
        PullToRefreshListView models = detail.findViewById(R.id.brandcardetailview1_listview);
        TestSupport.waitFor(() -> models.getRefreshableView().getAdapter().getCount() == 2);
        models.getRefreshableView().performItemClick(null, 0, 0);
        return Robolectric.buildActivity(BrandCarType.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void aModelGoesIntoCompareAndCollectAndShowsItsDealers() {
        BrandCarType model = openModel();
        assertEquals("速腾2013款1.6L 手动时尚型", text(model, R.id.brandcartype_text1));
        TestSupport.waitFor(() -> rows(model, R.id.brandcartype_listview) == 2);

        model.findViewById(R.id.brandcartype_imageadd).performClick();
        land(model);
        TestSupport.waitFor(() -> "1".equals(text(model, R.id.brandcartype_imagebutton)));
        model.findViewById(R.id.brandcartype_collect).performClick();

        ArrayList<CheXingBean> compared = new CompareDbManager(model).check();
        assertEquals(1, compared.size());
        assertEquals(model.cheXingBean.getID(), compared.get(0).getID());
        assertTrue(new CollectChexingDbManager(model).checkIsEx(model.cheXingBean.getID()));
    }

    @Test
    public void aLowestPriceEnquiryReachesTheServer() {
        BrandCarType model = openModel();
        model.findViewById(R.id.brandcartype_button_xundijia).performClick();
        XunDijia ask = Robolectric.buildActivity(XunDijia.class, shadowOf(model).getNextStartedActivity()).setup().get();
        assertEquals("北京", text(ask, R.id.xundijia_rela_text2));
        ((EditText) ask.findViewById(R.id.xundijia_edittext1)).setText("王先生");
        ((EditText) ask.findViewById(R.id.xundijia_edittext2)).setText("13800138000");
        ask.findViewById(R.id.xundijia_button_right).performClick();
        TestSupport.waitFor(ask::isFinishing);

        List<Map<String, String>> sent = OldDesk.server.posted("/sms/mobileMessageHander.do");
        assertEquals(1, sent.size());
        assertEquals("王先生", sent.get(0).get("userName"));
        assertEquals("13800138000", sent.get(0).get("mobile"));
        assertEquals("110000", sent.get(0).get("city"));
        assertEquals("301", sent.get(0).get("serialId"));
        assertEquals(model.cheXingBean.getID(), sent.get(0).get("carId"));
        assertEquals("询价已提交，2家经销商将尽快与您联系", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aModelsParameterSheetListsItsRowsByGroup() {
        BrandCarType model = openModel();
        model.findViewById(R.id.brandcartype_button_gouche).performClick();
        TermCarDetail sheet = Robolectric.buildActivity(TermCarDetail.class, shadowOf(model).getNextStartedActivity()).setup().get();
        ListAdapter rows = ((ListView) sheet.findViewById(R.id.termcardetail_listview)).getAdapter();
        TestSupport.waitFor(() -> rows.getCount() == 11);
        assertEquals("1.6L 手动时尚型", rowText(rows, 0, R.id.termcardetail_listview_text3));
        assertEquals("13.58", rowText(rows, 1, R.id.termcardetail_listview_text3));
        assertEquals("发动机", rowText(rows, 6, R.id.termcardetail_listview_text1));
        GridView groups = sheet.findViewById(R.id.termcardetail_gridview);
        assertEquals(4, groups.getAdapter().getCount());
        assertEquals("变速箱", rowText(groups.getAdapter(), 3, R.id.termcardetail_gridview_text));
    }
}
