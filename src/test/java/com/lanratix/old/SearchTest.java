package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.ui.serach.SerachCar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's search: series found by a keyword as it is typed, none for an unknown one, and a found series opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void aKeywordFindsItsSeries() {
        DeskActivity desk = OldDesk.open().get();
        desk.findViewById(R.id.home_serach).performClick();
        SerachCar search = Robolectric.buildActivity(SerachCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        ListView found = search.findViewById(R.id.serachcar_listview);
        View none = search.findViewById(R.id.serach_txt_noresult);

        ((EditText) search.findViewById(R.id.serachcar_edittext_serach)).setText("奥迪");
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("奥迪A4L", rowText(found.getAdapter(), 0, R.id.barnkcar_item_listview_item_txttitle));
        assertEquals(View.GONE, none.getVisibility());

        ((EditText) search.findViewById(R.id.serachcar_edittext_serach)).setText("宝马");
        TestSupport.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(0, found.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.serachcar_edittext_serach)).setText("crv");
        TestSupport.waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("本田CR-V", text(detail, R.id.brandcardetail_title));
        assertEquals("本田", text(detail, R.id.brandcardetailview1_texttitle));
    }
}
