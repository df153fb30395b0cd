package com.lanratix.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.view.Gestures;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The choose tab of the main screen: a brand's series in the panel, a series opening the series screen, the retry view. */
public class ChooseCarFragmentTest extends ChooseTestBase {

    @Test
    public void aBrandsSeriesOpensTheSeriesScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
        pager.setCurrentItem(2);
        ChooseCarFragment choose = fragment(main, ChooseCarFragment.class);
        waitFor(() -> choose.brands.size() == 4);
        ListView brands = (ListView) choose.getView().findViewById(R.id.listView);

        // A 奥迪; B 宝马 比亚迪; D 大众; F 丰田
        shadowOf(brands).performItemClick(3);
        waitFor(() -> !choose.carTypes.isEmpty());
        assertEquals("2", server.posted("seriallist").get(0).get("brandid"));
        assertEquals("华晨宝马", choose.carTypes.get(0).getText());
        assertTrue(choose.isPanelShown());
        // the panel redrawn keeps its pinned section header
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        choose.carTypeListView.draw(canvas);
        choose.carTypeListView.draw(canvas);
        // the tabs hold still under the panel
        Gestures.drag(pager, 300, 200, 20, 200);
        assertEquals(2, pager.getCurrentItem());
        // the next brand under the same letter has series of its own
        shadowOf(brands).performItemClick(4);
        waitFor(() -> "比亚迪".equals(choose.carTypes.get(0).getText()));
        assertEquals("3", server.posted("seriallist").get(1).get("brandid"));

        shadowOf(choose.carTypeListView).performItemClick(2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CarActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("302", intent.getStringExtra("serialId"));
        assertEquals("3021,3022", intent.getStringExtra("carId"));
        assertEquals("宋PLUS", intent.getStringExtra("TITLE"));
        assertEquals("3", intent.getStringExtra("brandId"));
        // the brands are kept for the next start
        assertEquals("宝马", JSON.parseArray(AppUtils.getCache(main, "Choose"), ChooseCarBean.class)
                .get(1).getList().get(0).getName());
    }

    @Test
    public void aFailedLoadShowsTheRetryViewWhichLoadsTheBrands() {
        String up = HttpClient.baseUrl;
        HttpClient.baseUrl = "http://127.0.0.1:1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChooseCarFragment choose = fragment(main, ChooseCarFragment.class);
        View retry = choose.getView().findViewById(R.id.fragment_choose_car_net_error);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        HttpClient.baseUrl = up;
        retry.performClick();
        waitFor(() -> choose.brands.size() == 4);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
