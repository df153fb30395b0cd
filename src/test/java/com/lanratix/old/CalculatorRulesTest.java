package com.lanratix.old;

import static org.junit.Assert.assertEquals;

import com.lanratix.model.CalculatorList;
import com.lanratix.model.CheXingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The calculator's bands and choices (model/CalculatorList on utiltools/CalculatorTools). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalculatorRulesTest {

    private static CheXingBean car(String price, String seats) {
        CheXingBean car = new CheXingBean();
        car.setGUIDE_PRICE(price);
        car.setEXHAUST_VOLUME("3.0");
        car.setCHESHEN_ZUOWEISHU(seats);
        return car;
    }

    @Test
    public void insuranceFollowsSeatsPriceBandsAndTickedItems() {
        CalculatorList list = new CalculatorList();
        list.calculator(car("13.58", "5"));
        assertEquals(400, list.huahenxian, 0.001);

        // seven seats: the larger compulsory rate; 45万 is the middle scratch band; an unticked item leaves the total
        list.huahen = 10000;
        list.boolbolifei = false;
        list.calculator(car("45", "7"));
        assertEquals(1100, list.jiaoqingxian, 0.001);
        assertEquals(516, list.disanzhe, 0.001);
        assertEquals(1170, list.huahenxian, 0.001);
        assertEquals(list.disanzhe + list.cheliangsunshifei + list.qunchedaoqiangxian + list.ziransunshi
                + list.mianpei + list.wuguozeren + list.renyuanxian + list.huahenxian, list.shangyebaoxianzongjia, 0.001);

        list.calculator(car("52.88", "5"));
        assertEquals(1500, list.huahenxian, 0.001);
        // a missing price leaves the last results
        list.calculator(car("", "5"));
        assertEquals(1500, list.huahenxian, 0.001);
    }
}
