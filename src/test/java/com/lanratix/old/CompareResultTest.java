package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.compare.ConpareResult;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two models added on the series page, compared from the compare page: all parameters, then the differences. */
@RunWith(RobolectricTestRunner.class)
public class CompareResultTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void twoModelsAddedOnTheSeriesPageAreComparedRowByRow() {
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, SeriesTest.openSuteng()).setup().get();
        ListView models = ((PullToRefreshListView) detail.findViewById(R.id.brandcardetailview1_listview)).getRefreshableView();
        TestSupport.waitFor(() -> models.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            models.getAdapter().getView(i, null, models).findViewById(R.id.brandcardetailview1_item_imagetitle).performClick();
        }
        SeriesTest.land(detail);
        assertEquals("2", text(detail, R.id.brandcardetailview1_imagebutton));

        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout5);
        desk.findViewById(R.id.compareview1_butserach).performClick();
        ConpareResult result = Robolectric.buildActivity(ConpareResult.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        assertEquals("速腾1.6L 手动时尚型", text(result, R.id.compareresult_txt1));
        assertEquals("速腾1.8TSI 自动旗舰型", text(result, R.id.compareresult_txt2));
        ListAdapter rows = ((ListView) result.findViewById(R.id.compareresult_listview)).getAdapter();
        TestSupport.waitFor(() -> rows.getCount() == 10);
        assertEquals("厂商指导价(万元)", rowText(rows, 0, R.id.compareresult_listview_text2));
        assertEquals("13.58", rowText(rows, 0, R.id.compareresult_listview_text3));
        assertEquals("19.98", rowText(rows, 0, R.id.compareresult_listview_text4));

        result.findViewById(R.id.compareresult_radio2).performClick();
        assertEquals(6, rows.getCount());
    }
}
