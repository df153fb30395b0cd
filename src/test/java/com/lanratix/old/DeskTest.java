package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.shown;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.datebase.manager.TuangouAdd;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The desk's menu: each entry turns to its page, which shows what the old API stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class DeskTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void eachMenuEntryShowsItsPageWithTheServersData() {
        DeskActivity desk = OldDesk.open().get();
        assertEquals(8, shown(desk));
        // home: the carousel of the city's ad and today's group buy
        View carousel = desk.findViewById(R.id.homeviewpager);
        TestSupport.waitFor(() -> carousel.getVisibility() == View.VISIBLE);

        tap(desk, R.id.desktop_top_layout21);
        assertEquals(0, shown(desk));
        TestSupport.waitFor(() -> text(desk, R.id.groupbuy_view1_title).length() > 0);
        assertEquals("丰田卡罗拉 汉兰达 春节团购", text(desk, R.id.groupbuy_view1_title));
        assertEquals("已有88人报名", text(desk, R.id.groupbuy_view1_num));
        desk.findViewById(R.id.groupby_zuigui).performClick();
        ListAdapter past = ((PullToRefreshListView) desk.findViewById(R.id.groupbuy_view2_listview)).getRefreshableView().getAdapter();
        TestSupport.waitFor(() -> past.getCount() == 3);
        assertEquals("奥迪A4L 国庆团购", rowText(past, 2, R.id.gruopbuyview2list_listviewitem_txttitle));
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
        assertEquals("B", rowText(brands, 1, R.id.textviewalphashow));

        tap(desk, R.id.desktop_top_layout3);
        assertEquals(2, shown(desk));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(desk, R.id.desktop_top_layout4);
        assertEquals(3, shown(desk));
        ListAdapter categories = ((ListView) desk.findViewById(R.id.information_listview)).getAdapter();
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
        assertTrue(text(desk, R.id.setting_button_qingchu).endsWith("M"));
        assertEquals("已是最新版本!", text(desk, R.id.setting_button_banben));

        tap(desk, R.id.desktop_top_layout5);
        assertEquals(4, shown(desk));
        tap(desk, R.id.desktop_top_layout6);
        assertEquals(5, shown(desk));
        tap(desk, R.id.desktop_top_layout7);
        assertEquals(6, shown(desk));
        tap(desk, R.id.desktop_top_layout1);
        assertEquals(8, shown(desk));
    }

    @Test
    public void losingTheNetworkIsToldOnTheDesk() {
        DeskActivity desk = OldDesk.open().get();
        shadowOf((ConnectivityManager) desk.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        desk.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
