/*
 * Drives the discounts tab of MainActivity under Robolectric against an ApiServer, whose URL
 * replaces the static HttpClient.baseUrl for each test. The static helpers openList, row and text
 * are shared with JoinGroupTest. openList finds the tab's DiscountFragment, row waits for an offer
 * to be loaded and bound, and text reads a TextView inside a row. The tests check the first page
 * and its request, paging at the end of the list, a city picked through CityActivity, and what
 * shows when the server cannot be reached.
 */
package com.lanratix.sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.http.HttpClient;
import com.lanratix.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The discounts tab: the city's offers of both kinds, paging, the city switch, the "Sale" cache. */
@RunWith(RobolectricTestRunner.class)
public class DiscountListTest {

    private ApiServer server;
    private String oldBaseUrl;

    @Before
    public void startServer() {
        server = ApiServer.start();
        // HttpClient.baseUrl is static, so its old value is saved here and restored in stopServer;
        // this keeps later tests away from this server.
        oldBaseUrl = HttpClient.baseUrl;
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    /** The discounts tab (3) of the main screen. */
    static DiscountFragment openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        // The fragment is looked up by type among those the support fragment manager holds after
        // the page switch; if none is found, the test fails with an AssertionError.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiscountFragment) {
                return (DiscountFragment) fragment;
            }
        }
        throw new AssertionError("no discounts tab");
    }

    static RecyclerView list(DiscountFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.fragment_discount_listview);
    }

    /** The list's offer at a position (once loaded), scrolled into view. */
    static View row(DiscountFragment fragment, int position) {
        RecyclerView list = list(fragment);
        // Waits until the adapter has an item at this position that is not of view type 2, so row
        // never returns an item that is not yet an offer.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > position && list.getAdapter().getItemViewType(position) != 2);
        list.scrollToPosition(position);
        // Scrolling only requests a layout, and the holder is bound later, so it is polled for
        // before it is used.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheCityOffersAndPages() {
        DiscountFragment fragment = openList();
        RecyclerView list = list(fragment);
        View audi = row(fragment, 0);
        // Six offers of Beijing and the footer; an ecar offer and a group-buy, each with its state.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("奥迪A4L/Q5L 夏季团购会", text(audi, R.id.item_discount_ecar_listview_title));
        assertEquals("9.2", text(audi, R.id.item_discount_ecar_listview_discount));
        assertEquals("36人报名", text(audi, R.id.item_discount_ecar_listview_count));
        assertEquals("我要参团", text(audi, R.id.item_discount_ecar_listview_status));
        assertEquals("团购结束", text(row(fragment, 1), R.id.item_discount_ecar_listview_status));
        assertEquals("豪华品牌联合团购", text(row(fragment, 2), R.id.item_discount_ituangou_listview_title));
        // Position 2 uses the group-buy row's ids, while positions 0 and 1 use the ecar row's ids.
        assertEquals(DiscountFragment.DISCOUNT_TYPE_GROUP, list.getAdapter().getItemViewType(2));
        // The first grouponlist request carried city 110000 and page 1, the values the tab starts
        // with.
        Map<String, String> first = server.posted("grouponlist").get(0);
        assertEquals("110000", first.get("city"));
        assertEquals("1", first.get("p"));

        // Reaching the footer loads page 2 below page 1; the empty page 3 takes the footer away.
        list.scrollToPosition(6);
        // Seven items become eight: page 2 adds one offer, so the six of page 1, the new one and
        // the footer make 8.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("2", server.posted("grouponlist").get(1).get("p"));
        assertEquals("奥迪A4L/Q5L 夏季团购会", text(row(fragment, 0), R.id.item_discount_ecar_listview_title));
        assertEquals("德系品牌年中团购", text(row(fragment, 6), R.id.item_discount_ituangou_listview_title));
        list.scrollToPosition(7);
        // Scrolling to the footer at 7 asks for page 3; it comes back empty and the footer is
        // removed, leaving seven offers after exactly three requests.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(3, server.posted("grouponlist").size());
    }

    @Test
    public void anotherCityShowsItsOwnOffers() {
        DiscountFragment fragment = openList();
        // Waits for the first page, so the city is switched only after the initial load has
        // finished.
        row(fragment, 0);
        fragment.getView().findViewById(R.id.fragment_discount_change_city).performClick();
        Activity host = fragment.getActivity();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals("com.lanratix.choose.CityActivity", pick.getComponent().getClassName());
        // The picked city comes back as the code 440100 plus a display name; the next request
        // sends the code.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", "440100").putExtra("city", "广州"));
        RecyclerView list = list(fragment);
        // A size of exactly 2, against six offers before the switch, shows the new city's offers
        // replaced the old ones rather than being appended to them.
        TestSupport.waitFor(() -> fragment.grouponList.size() == 2);
        assertEquals("广州", ((TextView) fragment.getView().findViewById(R.id.fragment_discount_city_text)).getText().toString());
        assertEquals("豪华品牌联合团购", text(row(fragment, 0), R.id.item_discount_ituangou_listview_title));
        assertEquals("自主品牌新能源团购节", text(row(fragment, 1), R.id.item_discount_ituangou_listview_title));
        // Request 0 was for the first city; request 1 is the one made by the switch.
        assertEquals("440100", server.posted("grouponlist").get(1).get("city"));
    }

    @Test
    public void offlineTheCacheOrTheRetryViewShows() {
        String up = HttpClient.baseUrl;
        // Port 1 on the loopback address is expected to have nothing listening, so the first load
        // fails.
        HttpClient.baseUrl = "http://127.0.0.1:1";
        DiscountFragment fragment = openList();
        View retry = fragment.getView().findViewById(R.id.fragment_discount_net_error);
        // No page has been kept yet, so the failed load shows the retry view.
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The retry view asks again; the first page is kept as the cache.
        HttpClient.baseUrl = up;
        retry.performClick();
        // row waits for the reload, so the retry view is checked only after the list has filled.
        assertEquals("奥迪A4L/Q5L 夏季团购会", text(row(fragment, 0), R.id.item_discount_ecar_listview_title));
        assertEquals(View.GONE, retry.getVisibility());

        HttpClient.baseUrl = "http://127.0.0.1:1";
        // A fresh MainActivity and fragment, created while offline again, must show the page kept
        // from the successful retry.
        DiscountFragment offline = openList();
        assertEquals("奥迪A4L/Q5L 夏季团购会", text(row(offline, 0), R.id.item_discount_ecar_listview_title));
        // All seven items return from the cache: the six offers plus the footer.
        assertEquals(7, list(offline).getAdapter().getItemCount());
        View offlineRetry = offline.getView().findViewById(R.id.fragment_discount_net_error);
        // Once the failed refresh ends, the retry view stays hidden because cached offers are on
        // screen.
        TestSupport.waitFor(() -> !offline.refreshing);
        assertEquals(View.GONE, offlineRetry.getVisibility());
    }
}
