package com.lanratix.choose;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

/**
 * The dealers of one series on a screen of their own, opened by the ask-price buttons of the series
 * overview. Extras: serialId, name (optional).
 */
public class CarShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_car_shop_container,
                    CarShopFragment.newInstance(getIntent().getStringExtra("serialId"), getIntent().getStringExtra("name")))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        String name = getIntent().getStringExtra("name");
        toolbarTitle.setText(TextUtils.isEmpty(name) ? getString(R.string.car_tablayout_jingxiaoshang) : name);
    }
}
