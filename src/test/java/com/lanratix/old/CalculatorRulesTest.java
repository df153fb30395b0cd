package com.lanratix.old;

import static org.junit.Assert.assertEquals;

import com.lanratix.model.CalculatorList;
import com.lanratix.model.CheXingBean;
import com.lanratix.utiltools.CalculatorTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The purchase calculator's rules (model/CalculatorList on utiltools/CalculatorTools) on a car's price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalculatorRulesTest {

    private static CheXingBean car(String price, String volume, String seats) {
        CheXingBean car = new CheXingBean();
        car.setGUIDE_PRICE(price);
        car.setEXHAUST_VOLUME(volume);
        car.setCHESHEN_ZUOWEISHU(seats);
        return car;
    }

    @Test
    public void taxesAndInsuranceFollowPriceSeatsAndBands() {
        CalculatorList list = new CalculatorList();
        list.calculator(car("13.58", "1.6", "5"));
        int monthsLeft = 12 - CalculatorTools.getData();
        assertEquals(135800, list.luoche, 0.001);
        assertEquals(135800 / 11.7 + 25 * monthsLeft + 950 + 500, list.zongshui, 0.001);
        // 13.58万 is in the first scratch band (up to 30万), the third-party cover 5万 at the small-car rate
        assertEquals(400, list.huahenxian, 0.001);
        assertEquals(478, list.disanzhe, 0.001);
        double insurance = 478 + (459 + 1088 * 1.358) + (1.358 * 450.5 + 102) + 2 * 15 * 13.58
                + (459 + 1088 * 1.358 + 478) * 0.2 + 0.2 * 478 + 5 * 50 + 400;
        assertEquals(insurance, list.shangyebaoxianzongjia, 0.001);
        assertEquals(insurance + list.zongshui + 135800, list.zongjia1, 0.001);

        // seven seats: the larger compulsory rate; 45万 is the middle band, 10000 cover; unticked items leave the total
        list.huahen = 10000;
        list.boolbolifei = false;
        list.calculator(car("45", "3.0", "7"));
        assertEquals(1100, list.jiaoqingxian, 0.001);
        assertEquals(1170, list.huahenxian, 0.001);
        assertEquals(516, list.disanzhe, 0.001);
        assertEquals(list.disanzhe + list.cheliangsunshifei + list.qunchedaoqiangxian + list.ziransunshi
                + list.mianpei + list.wuguozeren + list.renyuanxian + list.huahenxian, list.shangyebaoxianzongjia, 0.001);
        list.calculator(car("52.88", "3.0", "5"));
        assertEquals(1500, list.huahenxian, 0.001);
    }

    @Test
    public void loanPaymentsFollowDownPaymentAndTerm() {
        CalculatorList list = new CalculatorList();
        list.shoufubili = 0.4;
        list.nian = 3;
        list.calculator(car("20", "2.0", "5"));
        double r = 0.005125;
        double monthly = 200000 * 0.6 * r * Math.pow(1 + r, 36) / (Math.pow(1 + r, 36) - 1);
        assertEquals(80000, list.shoufu1, 0.001);
        assertEquals(monthly, list.yuegong, 0.001);
        assertEquals(80000 + list.zongshui + list.shangyebaoxianzongjia, list.shoufu, 0.001);
        assertEquals(list.shoufu + 36 * monthly - 200000 - list.zongshui - list.shangyebaoxianzongjia, list.duofu, 0.001);

        // a missing price leaves the last results
        list.calculator(car("", "2.0", "5"));
        assertEquals(monthly, list.yuegong, 0.001);
    }
}
