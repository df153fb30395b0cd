/*
 * On create, takes the first decimal number out of the price extra, stores it as a CheXingBean
 * guide price, and runs CalculatorList.calculator on it. It then adds one text row per cost field.
 * Each row pairs the car_calculate_items name at the same index with one of twelve CalculatorList
 * fields, shown as ￥ plus CalculatorTools' integer result.
 */
package com.lanratix.choose;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.model.CalculatorList;
import com.lanratix.model.CheXingBean;
import com.lanratix.util.AppUtils;
import com.lanratix.utiltools.CalculatorTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Purchase cost of a car by the CalculatorList rules with their default choices (1.0 L, 5 seats,
 * 30% down, one-year loan). Extras: price in 万元 ("12.58万"; of a range "9.98-12.58万" the lower
 * end is taken), carId.
 */
public class CarCalculateActivity extends BaseActivity {

    CalculatorList calculatorList = new CalculatorList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_calculate);
        CheXingBean bean = new CheXingBean();
        // String.valueOf turns a missing extra into "null", which has no digits, so the guide
        // price becomes "". Example: "12.58万" yields "12.58".
        Matcher matcher = Pattern.compile("\\d+(\\.\\d+)?").matcher(String.valueOf(getIntent().getStringExtra("price")));
        bean.setGUIDE_PRICE(matcher.find() ? matcher.group() : "");
        calculatorList.calculator(bean);
        showResults();
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolbarTitle.setText(R.string.car_calculate_title);
    }

    private void showResults() {
        CalculatorList c = calculatorList;
        // This order must match car_calculate_items, and that array needs at least twelve entries,
        // or names[i] throws.
        double[] values = {c.luoche, c.gouzhishui, c.paizhaofei, c.chechuanfei, c.jiaoqingxian, c.zongshui,
                c.shangyebaoxianzongjia, c.zongjia1, c.shoufu, c.yuegong, c.zongjia2, c.duofu};
        String[] names = getResources().getStringArray(R.array.car_calculate_items);
        LinearLayout list = (LinearLayout) findViewById(R.id.activity_car_calculate_list);
        // 10 dp converted to pixels for every row's padding.
        int padding = AppUtils.dip2px(this, 10);
        for (int i = 0; i < values.length; i++) {
            TextView row = new TextView(this);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(15);
            row.setTextColor(0xFF333333);
            row.setText(names[i] + "    ￥" + CalculatorTools.getCalculatorIntResults(values[i]));
            list.addView(row);
        }
    }
}
