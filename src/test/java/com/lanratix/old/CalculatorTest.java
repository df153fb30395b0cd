/*
 * Exercises the old desk's calculator page, its tax and insurance detail screen CalculatorCar, the
 * car picker CalculatorCheckCar and the CalculatorList sums, with OldDesk's server shared by the
 * class. Pages are opened by tapping the desk and then building the activity each tap started. A
 * pick travels back through fields on BaseApplication, which the desk reads on resume before
 * setting ViewFLG to -1. Money is read back from the screens with yuan and compared with totals
 * worked out in the test, within one or two yuan where rounding enters. The last test calls
 * CalculatorList directly with hand-built cars.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.rowText;
import static com.lanratix.old.OldDesk.shown;
import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.httpmanager.CalculatoerCarHTTPManager;
import com.lanratix.model.CalculatorList;
import com.lanratix.model.CheXingBean;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.brandcar.BrandCarDetail;
import com.lanratix.ui.calculator.CalculatorCar;
import com.lanratix.ui.calculator.CalculatorCheckCar;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.CalculatorTools;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The calculator page on a picked car or a typed price, its tax and insurance details, its car picker, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    /**
     * Collects each Message.what that the HTTP manager posts to the main-thread handler, so a test
     * can wait for a given reply code.
     */
    private final List<Integer> replies = new ArrayList<>();

    private static int yuan(Activity activity, int id) {
        // Strips the ￥ sign and thousands commas, so "￥54,320" reads as 54320; text with a decimal
        // point would make parseInt throw.
        return Integer.parseInt(text(activity, id).replace("￥", "").replace(",", ""));
    }

    @Test
    public void thePickedCarsPriceGivesTaxesInsuranceAndLoan() {
        CalculatoerCarHTTPManager cars = new CalculatoerCarHTTPManager(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        replies.add(msg.what);
                    }
                });
        // Loads series 301's models so that brandcarList holds a real model to hand to the desk.
        cars.getBrandCarList("301");
        // Waits until the manager has posted 5101, after which brandcarList is read.
        TestSupport.waitFor(() -> replies.contains(5101));
        ActivityController<DeskActivity> desk = OldDesk.open();

        // what the car picker leaves behind before it goes back to the desk
        BaseApplication app = (BaseApplication) desk.get().getApplication();
        // The picker's leftovers are set by hand here; pausing and resuming the desk makes it read
        // them.
        cars.brandcarList.get(0).setCalculator(true);
        app.calculatorCheXingBean = cars.brandcarList.get(0);
        app.calculatorPinpaiName = "大众";
        app.calculatorChenxiName = "速腾";
        app.ViewFLG = 5;
        desk.pause().resume();
        // ViewFLG 5 puts the desk on page 5, the calculator, and the flag reads -1 once the desk
        // has used it.
        assertEquals(5, shown(desk.get()));
        assertEquals(-1, app.ViewFLG);
        assertEquals("1.6L 手动时尚型", text(desk.get(), R.id.calculrtorcar_tet_chexing));
        // The model's price is shown in yuan with one decimal, as 135800.0.
        assertEquals("135800.0", text(desk.get(), R.id.calculrtorcar_tetpice));

        // Taxes: 135800 / 11.7 ≈ 11607, plus 25 for each of the 12 - getData() months, plus 950
        // and 500; the 950 matches the compulsory cover the detail screen shows.
        double taxes = 135800 / 11.7 + 25 * (12 - CalculatorTools.getData()) + 950 + 500;
        // Insurance is rebuilt term by term from the price in ten-thousands, 1.358 and 13.58, and
        // comes to about 4764: 478 + 1936.5 + 713.8 + 407.4 + 482.9 + 95.6 + 250 + 400.
        double insurance = 478 + (459 + 1088 * 1.358) + (1.358 * 450.5 + 102) + 2 * 15 * 13.58
                + (459 + 1088 * 1.358 + 478) * 0.2 + 0.2 * 478 + 5 * 50 + 400;
        // A tolerance of 1 absorbs the rounding to whole yuan on screen.
        assertEquals(taxes, yuan(desk.get(), R.id.calculrtorcar_tetgouche), 1);
        assertEquals(insurance, yuan(desk.get(), R.id.calculrtorcar_tetbaoxian), 1);
        assertEquals(135800 + taxes + insurance, yuan(desk.get(), R.id.calculrtorcar_tetzongjia), 1);

        // Switches to a loan with 40% down over three years.
        desk.get().findViewById(R.id.calculrtorcarradio_daikuan).performClick();
        desk.get().findViewById(R.id.calculrtorcarradio_40).performClick();
        desk.get().findViewById(R.id.calculrtorcarradio_3).performClick();
        // Monthly payment on the 60% borrowed, 81480, at the page's monthly rate r over 36 months:
        // 81480 × r × (1+r)^36 / ((1+r)^36 − 1).
        double r = 0.005125;
        double monthly = 135800 * 0.6 * r * Math.pow(1 + r, 36) / (Math.pow(1 + r, 36) - 1);
        // The down payment is 40% of 135800, which is 54320.
        assertEquals(54320, yuan(desk.get(), R.id.calculrtorcar_shoufu));
        assertEquals(monthly, yuan(desk.get(), R.id.calculrtorcar_yuegong), 1);
        // The sum due up front is the down payment plus taxes and insurance.
        assertEquals(54320 + taxes + insurance, yuan(desk.get(), R.id.calculrtorcar_zongji), 1);
        // The extra paid over the loan is 36 payments minus the 81480 borrowed.
        assertEquals(36 * monthly - 135800 * 0.6, yuan(desk.get(), R.id.calculrtorcar_duofu), 1);

        desk.get().findViewById(R.id.calculrtorcarradio_5).performClick();
        // Five years switches to 0.005333 per month over 60 payments.
        double r5 = 0.005333;
        assertEquals(135800 * 0.6 * r5 * Math.pow(1 + r5, 60) / (Math.pow(1 + r5, 60) - 1), yuan(desk.get(), R.id.calculrtorcar_yuegong), 1);
        // cleared, the radios are back on 30% and one year, and so is the next price's loan
        desk.get().findViewById(R.id.calculrtorcar_qingkong).performClick();
        ((EditText) desk.get().findViewById(R.id.calculrtorcar_tetpice)).setText("100000");
        // The page recomputes on each price edit, so 30% of 100000 shows at once.
        assertEquals(30000, yuan(desk.get(), R.id.calculrtorcar_shoufu));
    }

    private static ActivityController<DeskActivity> pricedCalculator() {
        ActivityController<DeskActivity> desk = OldDesk.open();
        // desktop_top_layout6 shows the calculator page, and a typed price then fills it without
        // any car being picked.
        tap(desk.get(), R.id.desktop_top_layout6);
        ((EditText) desk.get().findViewById(R.id.calculrtorcar_tetpice)).setText("200000");
        return desk;
    }

    /** The calculator's tax and insurance details for a typed price: seats, cover and options change the sums. */
    @Test
    public void sixSeatsRaiseTheCompulsoryCoverAndTheTaxTotal() {
        DeskActivity desk = pricedCalculator().get();
        desk.findViewById(R.id.calculrtorcar_rela8).performClick();
        // The detail screen is built from the intent the tax row started.
        CalculatorCar taxes = Robolectric.buildActivity(CalculatorCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, taxes.findViewById(R.id.calculatorshuifei_layout_qiangxian).getVisibility());
        // With the default seat choice, the compulsory cover is 950.
        assertEquals(950, yuan(taxes, R.id.calculrtorshuifei_jiaoqiangxian));
        int total = yuan(taxes, R.id.calculrtorshuifei_zongshui);
        // A tolerance of 2 covers rounding in each part of the sum.
        assertEquals(total, yuan(taxes, R.id.calculrtorshuifei_douzhishui) + yuan(taxes, R.id.calculrtorshuifei_paizhaofei)
                + yuan(taxes, R.id.calculrtorshuifei_chechuanshui) + 950, 2);

        taxes.findViewById(R.id.calculatorshuifei_btn_qiangxian).performClick();
        assertEquals(true, taxes.popupWindow4.isShowing());
        // The seat popup's second choice, 6座及以上, raises the compulsory cover by 150 and the tax
        // total by the same amount.
        taxes.popupWindow4Btn2.performClick();
        assertEquals("6座及以上", text(taxes, R.id.calculatorshuifei_btn_qiangxian));
        assertEquals(1100, yuan(taxes, R.id.calculrtorshuifei_jiaoqiangxian));
        assertEquals(total + 150, yuan(taxes, R.id.calculrtorshuifei_zongshui));
        taxes.findViewById(R.id.calculrtorshuifei_view4imagechange).performClick();
        // The close control sets ViewFLG to 5, the calculator page's number on the desk.
        assertEquals(5, ((BaseApplication) taxes.getApplication()).ViewFLG);
    }

    @Test
    public void coverAndOptionsChangeTheInsuranceTotal() {
        DeskActivity desk = pricedCalculator().get();
        desk.findViewById(R.id.calculrtorcar_rela9).performClick();
        CalculatorCar cover = Robolectric.buildActivity(CalculatorCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        int total = yuan(cover, R.id.calculatorbaoxian_zongji);
        int glass = yuan(cover, R.id.calculatorbaoxian_txts_yuan);
        // At a price of 200000 the glass option costs 300.
        assertEquals(300, glass);

        cover.findViewById(R.id.calculatorbaoxian_check_boli).performClick();
        // Unticking glass drops exactly its amount from the total.
        assertEquals(total - glass, yuan(cover, R.id.calculatorbaoxian_zongji));

        int thirdParty = yuan(cover, R.id.calculatorbaoxian_txts_dosanpice);
        cover.findViewById(R.id.calculatorbaoxian_disanyuan).performClick();
        assertEquals(true, cover.popupWindow1.isShowing());
        // The popup's fourth choice is 50万.
        cover.popupWindow1Btn4.performClick();
        assertEquals("50万", text(cover, R.id.calculatorbaoxian_disanyuan));
        // more is the rise in the third-party item alone; with the two fifths added, the total
        // grows by 1.4 × more, written as the integer 7 / 5.
        int more = yuan(cover, R.id.calculatorbaoxian_txts_dosanpice) - thirdParty;
        assertEquals(true, more > 0);
        // the third-party sum also sets the no-fault and excess-waiver options, a fifth of it each
        assertEquals(total - glass + more * 7 / 5, yuan(cover, R.id.calculatorbaoxian_zongji), 2);
    }

    /** Builds the picker the page asked for; Robolectric turns its flipper's first addView(child, 0) to child 1. */
    private static CalculatorCheckCar picker(Intent intent) {
        // The flg extra decides where the picker starts: 2 opens the model list directly.
        CalculatorCheckCar picker = Robolectric.buildActivity(CalculatorCheckCar.class, intent).setup().get();
        if (intent.getIntExtra("flg", 0) != 2) {
            ((ViewFlipper) picker.findViewById(R.id.calculatorcheckcarflipper)).setDisplayedChild(0);
        }
        return picker;
    }

    /** Taps 大众 and waits for its series in the sliding panel. */
    private static ListView dazhong(CalculatorCheckCar picker) {
        ListView brands = picker.findViewById(R.id.brandcar_listview);
        // Five brands load, and position 3 is 大众.
        TestSupport.waitFor(() -> brands.getAdapter().getCount() == 5);
        brands.performItemClick(null, 3, 0);
        // The series panel slides in, and its animation is passed to OldDesk.finish before the
        // list is read.
        OldDesk.finish(picker.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView series = picker.findViewById(R.id.brandcaritem_listview);
        // 大众 has three series here.
        TestSupport.waitFor(() -> series.getAdapter().getCount() == 3);
        return series;
    }

    /** The car picker as the calculator and compare pages open it: brand, series, model, each by its flg. */
    @Test
    public void theCalculatorGetsThePickedModelAndThenPicksAmongItsSiblings() {
        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout6);
        // calculator_rela1 opens the picker at the brand list.
        desk.get().findViewById(R.id.calculator_rela1).performClick();
        CalculatorCheckCar picker = picker(shadowOf(desk.get()).getNextStartedActivity());
        dazhong(picker).performItemClick(null, 0, 0);
        ListView models = picker.findViewById(R.id.calculatorcarcheck_listview);
        TestSupport.waitFor(() -> models.getAdapter().getCount() == 2);
        // In the picker, the view with this id shows the chosen series name.
        assertEquals("速腾", text(picker, R.id.calculrtorcar_tetzongjia));
        // Picking the second model writes the choice to BaseApplication and starts the desk.
        models.performItemClick(null, 1, 0);

        BaseApplication app = (BaseApplication) picker.getApplication();
        assertEquals(5, app.ViewFLG);
        assertEquals("大众", app.calculatorPinpaiName);
        // 30102 is the id of the second model in series 301.
        assertEquals("30102", app.calculatorCheXingBean.getID());
        assertEquals(DeskActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        // Resuming makes the desk read the pick.
        desk.pause().resume();
        assertEquals("1.8TSI 自动旗舰型", text(desk.get(), R.id.calculrtorcar_tet_chexing));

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
        // With flg 1 the picker opens on the series panel, which still slides in and so is
        // finished the same way.
        OldDesk.finish(series.findViewById(R.id.brandcaritem_layout).getAnimation());
        ListView serials = series.findViewById(R.id.brandcaritem_listview);
        TestSupport.waitFor(() -> serials.getAdapter().getCount() == 3);
        // 高尔夫 is the second series.
        assertEquals("高尔夫", rowText(serials.getAdapter(), 1, R.id.barnkcar_item_listview_item_txttitle));
    }

    @Test
    public void theComparePageOpensThePickedSeries() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout5);
        // From the compare page, a series pick opens the series detail instead of returning to the
        // desk, and it leaves ViewFLG at 4.
        desk.findViewById(R.id.compare_add).performClick();
        CalculatorCheckCar picker = picker(shadowOf(desk).getNextStartedActivity());
        // Series 2 is 途安.
        dazhong(picker).performItemClick(null, 2, 0);
        Intent open = shadowOf(picker).getNextStartedActivity();
        assertEquals(BrandCarDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("大众", open.getStringExtra("brandName"));
        assertEquals(4, ((BaseApplication) picker.getApplication()).ViewFLG);
        BrandCarDetail detail = Robolectric.buildActivity(BrandCarDetail.class, open).setup().get();
        assertEquals("途安", text(detail, R.id.brandcardetail_title));
    }

    private static CheXingBean car(String price, String seats) {
        CheXingBean car = new CheXingBean();
        // The price is given in ten-thousands, as in "13.58", and the seat count is a string.
        car.setGUIDE_PRICE(price);
        car.setEXHAUST_VOLUME("3.0");
        car.setCHESHEN_ZUOWEISHU(seats);
        return car;
    }

    /** The calculator's bands and choices (model/CalculatorList on utiltools/CalculatorTools). */
    @Test
    public void insuranceFollowsSeatsPriceBandsAndTickedItems() {
        CalculatorList list = new CalculatorList();
        // A price of 13.58 with five seats gives the 400 scratch figure that the first test's
        // insurance sum adds.
        list.calculator(car("13.58", "5"));
        assertEquals(400, list.huahenxian, 0.001);

        // seven seats: the larger compulsory rate; 45万 is the middle scratch band; an unticked item leaves the total
        list.huahen = 10000;
        list.boolbolifei = false;
        // At 45 with seven seats: compulsory 1100, third-party 516, and scratch 1170 with huahen
        // at 10000.
        list.calculator(car("45", "7"));
        assertEquals(1100, list.jiaoqingxian, 0.001);
        assertEquals(516, list.disanzhe, 0.001);
        assertEquals(1170, list.huahenxian, 0.001);
        // The commercial total is the sum of eight items; glass is left out because it is
        // unticked.
        assertEquals(list.disanzhe + list.cheliangsunshifei + list.qunchedaoqiangxian + list.ziransunshi
                + list.mianpei + list.wuguozeren + list.renyuanxian + list.huahenxian, list.shangyebaoxianzongjia, 0.001);

        list.calculator(car("52.88", "5"));
        // 52.88 lies above the middle band, so scratch becomes 1500.
        assertEquals(1500, list.huahenxian, 0.001);
        // a missing price leaves the last results
        list.calculator(car("", "5"));
        // The empty price leaves every field as it was.
        assertEquals(1500, list.huahenxian, 0.001);
    }
}
