package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lanratix.R;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.calculator.CalculatorCar;
import com.lanratix.ui.main.DeskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The calculator's tax and insurance details for a typed price: seats, cover and options change the sums. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorDetailTest {

    private static int yuan(Activity activity, int id) {
        return Integer.parseInt(text(activity, id).replace("￥", "").replace(",", ""));
    }

    private static ActivityController<DeskActivity> pricedCalculator() {
        ActivityController<DeskActivity> desk = OldDesk.open();
        tap(desk.get(), R.id.desktop_top_layout6);
        ((EditText) desk.get().findViewById(R.id.calculrtorcar_tetpice)).setText("200000");
        return desk;
    }

    @Test
    public void sixSeatsRaiseTheCompulsoryCoverAndTheTaxTotal() {
        DeskActivity desk = pricedCalculator().get();
        desk.findViewById(R.id.calculrtorcar_rela8).performClick();
        CalculatorCar taxes = Robolectric.buildActivity(CalculatorCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, taxes.findViewById(R.id.calculatorshuifei_layout_qiangxian).getVisibility());
        assertEquals(950, yuan(taxes, R.id.calculrtorshuifei_jiaoqiangxian));
        int total = yuan(taxes, R.id.calculrtorshuifei_zongshui);
        assertEquals(total, yuan(taxes, R.id.calculrtorshuifei_douzhishui) + yuan(taxes, R.id.calculrtorshuifei_paizhaofei)
                + yuan(taxes, R.id.calculrtorshuifei_chechuanshui) + 950, 2);

        taxes.findViewById(R.id.calculatorshuifei_btn_qiangxian).performClick();
        assertEquals(true, taxes.popupWindow4.isShowing());
        taxes.popupWindow4Btn2.performClick();
        assertEquals("6座及以上", text(taxes, R.id.calculatorshuifei_btn_qiangxian));
        assertEquals(1100, yuan(taxes, R.id.calculrtorshuifei_jiaoqiangxian));
        assertEquals(total + 150, yuan(taxes, R.id.calculrtorshuifei_zongshui));
        taxes.findViewById(R.id.calculrtorshuifei_view4imagechange).performClick();
        assertEquals(5, ((BaseApplication) taxes.getApplication()).ViewFLG);
    }

    @Test
    public void coverAndOptionsChangeTheInsuranceTotal() {
        DeskActivity desk = pricedCalculator().get();
        desk.findViewById(R.id.calculrtorcar_rela9).performClick();
        CalculatorCar cover = Robolectric.buildActivity(CalculatorCar.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        int total = yuan(cover, R.id.calculatorbaoxian_zongji);
        int glass = yuan(cover, R.id.calculatorbaoxian_txts_yuan);
        assertEquals(300, glass);

        cover.findViewById(R.id.calculatorbaoxian_check_boli).performClick();
        assertEquals(total - glass, yuan(cover, R.id.calculatorbaoxian_zongji));

        int thirdParty = yuan(cover, R.id.calculatorbaoxian_txts_dosanpice);
        cover.findViewById(R.id.calculatorbaoxian_disanyuan).performClick();
        assertEquals(true, cover.popupWindow1.isShowing());
        cover.popupWindow1Btn4.performClick();
        assertEquals("50万", text(cover, R.id.calculatorbaoxian_disanyuan));
        int more = yuan(cover, R.id.calculatorbaoxian_txts_dosanpice) - thirdParty;
        assertEquals(true, more > 0);
        // the third-party sum also sets the no-fault and excess-waiver options, a fifth of it each
        assertEquals(total - glass + more * 7 / 5, yuan(cover, R.id.calculatorbaoxian_zongji), 2);
    }
}
