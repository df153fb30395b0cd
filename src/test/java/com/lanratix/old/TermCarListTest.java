package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.termcar.TermCarList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Cars picked by condition on the term page: the list in its three orders, and a series opened from it. */
@RunWith(RobolectricTestRunner.class)
public class TermCarListTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void theSaloonsComeInEachOrderAndOneOpensItsSeries() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout3);
        GridView levels = desk.findViewById(R.id.termcar_gridview1);
        levels.getAdapter().getView(1, null, levels).findViewById(R.id.information_gridview_image).performClick();
        desk.findViewById(R.id.termcar_butserach).performClick();
        Intent intent = shadowOf(desk).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("level"));

        TermCarList list = Robolectric.buildActivity(TermCarList.class, intent).setup().get();
        ListAdapter rows = ((PullToRefreshListView) list.findViewById(R.id.termcarlist_listview)).getRefreshableView().getAdapter();
        TestSupport.waitFor(() -> rows.getCount() == 4);
        assertEquals("卡罗拉", rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle));
        list.findViewById(R.id.termcarlist_zuigui).performClick();
        TestSupport.waitFor(() -> "雅阁".equals(rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle)));
        assertEquals("17.98万", rowText(rows, 0, R.id.termcarlist_listviewitem_time));
        list.findViewById(R.id.termcarlist_pinayi).performClick();
        TestSupport.waitFor(() -> "标致308".equals(rowText(rows, 0, R.id.termcarlist_listviewitem_txttitle)));
        assertEquals(4, rows.getCount());

        ((PullToRefreshListView) list.findViewById(R.id.termcarlist_listview)).getRefreshableView().performItemClick(null, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, open).setup().get();
        assertEquals("卡罗拉", text(detail, R.id.brandcardetail_title));
        assertEquals("丰田", text(detail, R.id.brandcardetailview1_texttitle));
    }

    /** A finger pulling the list up from its bottom edge, as the list's own touch handling sees it. */
    private static void pullUp(View view) {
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
        desk.findViewById(R.id.termcar_butserach).performClick();
        TermCarList list = Robolectric.buildActivity(TermCarList.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        PullToRefreshListView pull = list.findViewById(R.id.termcarlist_listview);
        ListView rows = pull.getRefreshableView();
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 15);
        assertEquals("凯美瑞", rowText(rows.getAdapter(), 0, R.id.termcarlist_listviewitem_txttitle));
        rows.setSelection(14);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 16);
        assertEquals("埃尔法", rowText(rows.getAdapter(), 15, R.id.termcarlist_listviewitem_txttitle));
        List<Map<String, String>> asked = OldDesk.server.posted("/mobile/getSerialSearch.do");
        assertEquals("2", asked.get(asked.size() - 1).get("page"));
    }
}
