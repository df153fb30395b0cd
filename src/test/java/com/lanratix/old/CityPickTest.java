package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetailCity;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A city picked for a desk page becomes the app's city, and the page reloads for it when the desk comes back. */
@RunWith(RobolectricTestRunner.class)
public class CityPickTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    @Test
    public void theGroupBuyPageReloadsForThePickedCity() {
        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout21);
        TestSupport.waitFor(() -> text(desk.get(), R.id.groupbuy_view1_title).length() > 0);
        desk.get().findViewById(R.id.groupby_city).performClick();
        BrandCarDetailCity cities = Robolectric.buildActivity(BrandCarDetailCity.class,
                shadowOf(desk.get()).getNextStartedActivity()).setup().get();
        ListView list = cities.findViewById(R.id.brandcardetailpopupwindow_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 6);
        assertEquals("北京", text(cities, R.id.brandcardetailpopupwindow_title_city));
        list.performItemClick(null, 3, 0);

        BaseApplication app = (BaseApplication) cities.getApplication();
        assertEquals("440100", app.cityID);
        assertEquals(0, app.ViewFLG);
        desk.pause().resume();
        TestSupport.waitFor(() -> text(desk.get(), R.id.groupbuy_view1_title).startsWith("广州"));
        assertEquals("广州本田雅阁 CR-V 联合团购", text(desk.get(), R.id.groupbuy_view1_title));
        assertEquals("广州", text(desk.get(), R.id.groupby_city));
    }
}
