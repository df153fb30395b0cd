package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.calculator.CalculatorCheckCar;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The car picker as the calculator and compare pages open it: brand, series, model, each by its flg. */
@RunWith(RobolectricTestRunner.class)
public class CarPickerTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.server.stop();
    }

    /** Builds the picker the page asked for; Robolectric turns its flipper's first addView(child, 0) to child 1. */
    private static CalculatorCheckCar picker(Intent intent) {
        CalculatorCheckCar picker = Robolectric.buildActivity(CalculatorCheckCar.class, intent).setup().get();
        if (intent.getIntExtra("flg", 0) != 2) {
            ((ViewFlipper) picker.findViewById(R.id.calculatorcheckcarflipper)).setDisplayedChild(0);
        }
        return picker;
    }

    /** Taps 大众 and waits for its series in the sliding panel. */
    private static ListView dazhong(CalculatorCheckCar picker) {
        ListView brands = picker.findViewById(R.id.brandcar_listview);
        TestSupport.waitFor(() -> brands.getAdapter().getCount() == 5);
        brands.performItemClick(null, 3, 0);
        OldDesk.finish(picker.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView series = picker.findViewById(R.id.brandcaritem_listview);
        TestSupport.waitFor(() -> series.getAdapter().getCount() == 3);
        return series;
    }

    @Test
    public void theCalculatorGetsThePickedModelAndThenPicksAmongItsSiblings() {
        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout6);
        desk.get().findViewById(R.id.calculator_rela1).performClick();
        CalculatorCheckCar picker = picker(shadowOf(desk.get()).getNextStartedActivity());
        dazhong(picker).performItemClick(null, 0, 0);
        ListView models = picker.findViewById(R.id.calculatorcarcheck_listview);
        TestSupport.waitFor(() -> models.getAdapter().getCount() == 2);
        assertEquals("速腾", OldDesk.text(picker, R.id.calculrtorcar_tetzongjia));
        models.performItemClick(null, 1, 0);

        BaseApplication app = (BaseApplication) picker.getApplication();
        assertEquals(5, app.ViewFLG);
        assertEquals("大众", app.calculatorPinpaiName);
        assertEquals("30102", app.calculatorCheXingBean.getID());
        assertEquals(DeskActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        desk.pause().resume();
        assertEquals("1.8TSI 自动旗舰型", OldDesk.text(desk.get(), R.id.calculrtorcar_tet_chexing));

        // the model row now lists the models of the picked series at once (flg 2)
        desk.get().findViewById(R.id.calculrtorcar_rela3).performClick();
        Intent siblings = shadowOf(desk.get()).getNextStartedActivity();
        assertEquals(2, siblings.getIntExtra("flg", 0));
        CalculatorCheckCar models2 = picker(siblings);
        ListView list = models2.findViewById(R.id.calculatorcarcheck_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2013款  1.6L 手动时尚型", rowText(list.getAdapter(), 0, R.id.chexingliebiao_item_txttitle));

        // the series row reopens the brand's series (flg 1)
        desk.get().findViewById(R.id.calculrtorcar_rela2).performClick();
        CalculatorCheckCar series = picker(shadowOf(desk.get()).getNextStartedActivity());
        OldDesk.finish(series.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView serials = series.findViewById(R.id.brandcaritem_listview);
        TestSupport.waitFor(() -> serials.getAdapter().getCount() == 3);
        assertEquals("高尔夫", rowText(serials.getAdapter(), 1, R.id.barnkcar_item_listview_item_txttitle));
    }

    @Test
    public void theComparePageOpensThePickedSeries() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout5);
        desk.findViewById(R.id.compare_add).performClick();
        CalculatorCheckCar picker = picker(shadowOf(desk).getNextStartedActivity());
        dazhong(picker).performItemClick(null, 2, 0);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(BrandCarDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("大众", open.getStringExtra("brandName"));
        assertEquals(4, ((BaseApplication) picker.getApplication()).ViewFLG);
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, open).setup().get();
        assertEquals("途安", OldDesk.text(detail, R.id.brandcardetail_title));
    }
}
