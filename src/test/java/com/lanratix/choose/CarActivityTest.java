/*
 * Drives the A4L series screen under Robolectric with the helpers and server of ChooseTestBase.
 * Each test starts CarActivity from a4lIntent and picks out the tab fragments it needs. It then
 * runs the main looper until their fields are filled from server responses and checks the views,
 * the request fields the server recorded, or the intent a click starts. The calculator and dealer
 * tests then start the opened activity with that intent and check it too.
 */
package com.lanratix.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.R;

import org.junit.Test;

import java.lang.reflect.Field;

/** The series screen's five tabs, each showing the server's data for the series, and what they open. */
public class CarActivityTest extends ChooseTestBase {

    @Test
    public void eachTabShowsTheSeriesData() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarTotalFragment total = fragment(activity, CarTotalFragment.class);
        CompareCarFragment compare = fragment(activity, CompareCarFragment.class);
        CarPicFragment pic = fragment(activity, CarPicFragment.class);
        CarPriceFragment price = fragment(activity, CarPriceFragment.class);
        CarShopFragment shop = fragment(activity, CarShopFragment.class);
        // The five tabs load on their own, so the wait covers every fragment's data before any
        // assertion runs.
        waitFor(() -> !total.totals.isEmpty() && compare.adapter != null && !pic.pics.isEmpty()
                && !price.newsList.isEmpty() && !shop.shops.isEmpty());

        // overview: the header, then the cars by engine
        ListView totalList = (ListView) total.getView().findViewById(R.id.fragment_car_total_listview);
        assertEquals("奥迪A4L", text(total.getView(), R.id.fragment_car_total_name));
        assertEquals("32.18-39.68万", total.priceText.getText().toString());
        // Rows 1 and 4 are engine group titles, with the first group's car in rows 2 and 3 between
        // them.
        assertEquals("2.0T 190马力", text(row(totalList, 1), R.id.item_car_total_listview_title_text));
        assertEquals("2024款 40 TFSI 时尚动感型", text(row(totalList, 2), R.id.item_car_total_listview_item_name));
        assertEquals("33.98万", text(row(totalList, 3), R.id.item_car_total_listview_item_price));
        assertEquals("2.0T 265马力", text(row(totalList, 4), R.id.item_car_total_listview_title_text));
        // parameters: a column per car, all nine rows in four sections
        LinearLayout columns = (LinearLayout) compare.getView().findViewById(R.id.layout);
        assertEquals(6, columns.getChildCount());
        assertEquals("39.68万", text(columns.getChildAt(2), R.id.item_compare_car_head_layout_price));
        // 13 rows are the nine parameter rows plus the four section rows.
        assertEquals(13, compare.listView.getAdapter().getCount());
        // pictures: one cell per car that has pictures
        assertEquals(2, pic.pics.size());
        assertEquals("7张", text(row((GridView) pic.getView().findViewById(R.id.fragment_car_pic_gridview), 0),
                R.id.item_car_pic_gridview_count));
        // market news of the series in the city
        assertEquals("全新奥迪A4L正式上市 售价32.18万元起", price.newsList.get(0).getTitle());
        // The first recorded news request must carry city 110000.
        assertEquals("110000", server.posted("news").get(0).get("city"));
        // dealers: 4S shops in Beijing, then the general dealers
        ListView shops = (ListView) shop.getView().findViewById(R.id.fragment_car_shop_listview);
        assertEquals("北京奥之杰奥迪4S店", text(row(shops, 0), R.id.item_car_shop_fragment_listview_shop_text));
        // Tapping the total text switches the list from 4S shops to general dealers, so the wait
        // is for the first shop's name to change.
        shop.getView().findViewById(R.id.fragment_car_shop_total_text).performClick();
        waitFor(() -> "北京亚运村汽车交易市场".equals(shop.shops.get(0).getCoaName()));
        assertEquals(1, shops.getAdapter().getCount());
    }

    @Test
    public void parameterTableHidesIdenticalRows() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CompareCarFragment compare = fragment(activity, CompareCarFragment.class);
        waitFor(() -> compare.adapter != null);
        View toggle = compare.getView().findViewById(R.id.show_hide);

        // The first click hides the rows whose values are the same for every car, which leaves 6
        // of the 13.
        toggle.performClick();
        // only the rows whose values differ: name, price, engine, power
        assertEquals(6, compare.listView.getAdapter().getCount());
        // Once rows are hidden, the label offers to show them all again.
        assertEquals(activity.getString(R.string.compare_car_show_all), compare.hideText.getText().toString());
        // A second click brings back all 13 rows.
        toggle.performClick();
        assertEquals(13, compare.listView.getAdapter().getCount());
    }

    @Test
    public void marketNewsRefreshAndLoadMoreKeepEachItemOnce() throws Exception {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarPriceFragment price = fragment(activity, CarPriceFragment.class);
        // the one page is followed by an empty one, which ends the list
        waitFor(() -> !price.newsList.isEmpty() && !price.isLoading && price.noMoreData);
        // The second news request asks for page 2, and because that page is empty noMoreData is
        // set and the list keeps its one item.
        assertEquals("2", server.posted("news").get(1).get("p"));
        assertEquals(1, price.newsList.size());

        // The test reads the refresh listener from SwipeRefreshLayout's private mListener field so
        // it can call onRefresh directly, with no pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(price.refreshView)).onRefresh();
        // the list's end shown while the refresh is out asks for no next page
        new CarPriceFragment.CarPriceScrollListener(price).onScroll(null, 0, 2, 2);
        // Waits for the refresh's request, the third one, and for both flags to clear.
        waitFor(() -> server.posted("news").size() >= 3 && !price.isRefresh && !price.isLoading);
        // A third request for page 1 shows that the refresh started again from the first page. One
        // item after it shows that the refreshed page took the list's place instead of being added
        // to it.
        assertEquals("1", server.posted("news").get(2).get("p"));
        assertEquals(1, price.newsList.size());
    }

    @Test
    public void calculatorShowsTheCostsOfTheSeriesPrice() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarTotalFragment total = fragment(activity, CarTotalFragment.class);
        waitFor(() -> !total.totals.isEmpty());
        ListView totalList = (ListView) total.getView().findViewById(R.id.fragment_car_total_listview);
        // Row 2 is the first car; its calculate button opens the calculator for that car, carId
        // 1011.
        row(totalList, 2).findViewById(R.id.item_car_total_listview_item_calculate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("1011", intent.getStringExtra("carId"));

        CarCalculateActivity calculate = start(CarCalculateActivity.class, intent);
        LinearLayout rows = (LinearLayout) calculate.findViewById(R.id.activity_car_calculate_list);
        assertEquals(12, rows.getChildCount());
        // the range's lower end: 32.18万, its purchase tax 321800 / 11.7
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith("￥321,800"));
        // 321800 / 11.7 is about 27504.27, which the row shows without its fraction as ￥27,504.
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith("￥27,504"));
    }

    @Test
    public void seriesAskPriceOpensItsDealers() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarTotalFragment total = fragment(activity, CarTotalFragment.class);
        // The series' own ask-price button, not one in a car row, opens the dealer screen.
        total.getView().findViewById(R.id.fragment_car_total_ask_price).performClick();

        CarShopActivity dealers = start(CarShopActivity.class, shadowOf(activity).getNextStartedActivity());
        CarShopFragment shop = fragment(dealers, CarShopFragment.class);
        waitFor(() -> !shop.shops.isEmpty());
        // The dealer screen's title is the series name, 奥迪A4L.
        assertEquals("奥迪A4L", dealers.toolbarTitle.getText().toString());
        assertEquals("北京奥之杰奥迪4S店", shop.shops.get(0).getCoaName());
    }
}
