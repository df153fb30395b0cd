package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
}
