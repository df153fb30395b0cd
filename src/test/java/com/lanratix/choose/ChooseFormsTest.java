/*
 * Drives the city picker, the dealer enquiry form, the price enquiry form and the phone dialog
 * through Robolectric, with ChooseTestBase's server answering and recording every post. Most tests
 * click a button, take the intent the parent started for a result, start the child screen from it
 * and pick a row there. deliver then hands the child's result back, and the test asserts on the
 * parent's fields and on the parameters the server received. Lists fill only after the server
 * answers, so each step polls with waitFor before reading rows.
 */
package com.lanratix.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanratix.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The city picker, the car picker and the two enquiry forms, as the dealer tab and the forms open them. */
public class ChooseFormsTest extends ChooseTestBase {

    /**
     * Returns the dealer fragment only once its list has filled, so callers can read rows and the
     * first dealer post has already been made.
     */
    private CarShopFragment dealers(CarActivity activity) {
        CarShopFragment shop = fragment(activity, CarShopFragment.class);
        waitFor(() -> !shop.shops.isEmpty());
        return shop;
    }

    @Test
    public void aPickedCityChangesTheDealers() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarShopFragment shop = dealers(activity);
        shop.getView().findViewById(R.id.fragment_car_shop_location).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        CityActivity city = start(CityActivity.class, request.intent);
        waitFor(() -> !city.cityGroups.isEmpty());

        // under the hot cities: B 北京, C 成都, G 广州, H 杭州, N 南京, S 上海 深圳
        ListView list = (ListView) city.findViewById(R.id.city_listview);
        // Row 12 counts the section headers and the hot-city rows above the lettered groups; the
        // assertions below show it lands on 上海, code 310000.
        shadowOf(list).performItemClick(12);
        // Picking a row finishes the picker with RESULT_OK, so a result is ready to hand back.
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        // Robolectric does not pass results between activities by itself, so deliver feeds the
        // picker's result to CarActivity, which reloads the dealers.
        deliver(activity, request, city);

        waitFor(() -> "上海永达奥迪4S店".equals(shop.shops.get(0).getCoaName()));
        // Index 1 because the fragment's first load was post 0 and the reload after the city pick
        // is the second.
        assertEquals("310000", server.posted("dealer").get(1).get("city"));
        assertEquals("所在地: 上海", text(shop.getView(), R.id.fragment_car_shop_location));
    }

    @Test
    public void dealerEnquiryIsSentForThePickedCar() {
        CarActivity activity = start(CarActivity.class, a4lIntent());
        CarShopFragment shop = dealers(activity);
        ListView shops = (ListView) shop.getView().findViewById(R.id.fragment_car_shop_listview);
        // The row is built through the adapter so the ask-price text's own listener is bound; a
        // list item click would not reach that button.
        row(shops, 0).findViewById(R.id.item_car_shop_fragment_listview_ask_price_text).performClick();
        AskShopPriceActivity ask = start(AskShopPriceActivity.class, shadowOf(activity).getNextStartedActivity());
        waitFor(() -> !ask.chooseCarBeans.isEmpty());

        ask.findViewById(R.id.activity_ask_shop_price_submit).performClick();
        // With the phone field empty the form refuses with this toast and sends nothing.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // the dealer's cars, by year, at the dealer's price
        ask.findViewById(R.id.activity_ask_shop_price_change_car_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ask).getNextStartedActivityForResult();
        ChangeCarTypeActivity change = start(ChangeCarTypeActivity.class, request.intent);
        ListView cars = (ListView) change.findViewById(R.id.activity_change_car_type_listview);
        // The change screen shows the dealer's price for each car, 28.68万 on the first row.
        assertEquals("28.68万", text(row(cars, 0), R.id.item_change_car_type_listview_price));
        shadowOf(cars).performItemClick(1);
        deliver(ask, request, change);
        // Position 1 is the car whose name the form now shows, and whose id 1012 is sent below.
        assertEquals("2024款 45 TFSI quattro 臻选动感型", ask.nameTextView.getText().toString());

        ((EditText) ask.findViewById(R.id.activity_ask_shop_price_phone_edit)).setText("13800138000");
        ask.findViewById(R.id.activity_ask_shop_price_submit).performClick();
        waitFor(ask::isFinishing);
        Map<String, String> sent = server.posted("dealerenquiryhander").get(0);
        assertEquals("1012", sent.get("carid"));
        // did is the first dealer's id, the row whose button opened the form.
        assertEquals("1", sent.get("did"));
        assertEquals("13800138000", sent.get("mobile"));
    }

    /** The price form has no starter in the app: it is opened with the extras it reads. */
    private AskPriceActivity priceForm(String serialId) {
        // Only serialId varies between callers; it decides which series the change screen loads
        // and, with 999, a series the server refuses.
        return start(AskPriceActivity.class, new Intent().putExtra("serialId", serialId).putExtra("brandId", "1")
                .putExtra("carId", "1011").putExtra("name", "2024款 40 TFSI 时尚动感型").putExtra("price", "32.18万")
                .putExtra("title", "奥迪A4L"));
    }

    @Test
    public void priceEnquiryIsSentForTheChangedCarType() {
        AskPriceActivity ask = priceForm("101");
        ((EditText) ask.findViewById(R.id.activity_ask_price_phone_edit)).setText("13800138000");
        ask.findViewById(R.id.activity_ask_price_submit).performClick();
        // The phone is filled but the name is empty, so the name check is the one that fails.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // the series' cars by year: the 2023 model
        ask.findViewById(R.id.activity_ask_price_change_car_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(ask).getNextStartedActivityForResult();
        ChangeCarTypeActivity change = start(ChangeCarTypeActivity.class, request.intent);
        waitFor(() -> !change.seriesList.isEmpty());
        RecyclerView years = (RecyclerView) change.findViewById(R.id.activity_change_car_type_recyclerview);
        // The year strip lays out its two rows only after seriesList has loaded, so getChildAt
        // waits for both children.
        waitFor(() -> years.getChildCount() == 2);
        assertEquals("2023款", text(years.getChildAt(1), R.id.item_change_car_type_recyclerview_name));
        // Tapping the 2023 row swaps the car list to that year, whose row 0 is car 1013.
        years.getChildAt(1).performClick();
        shadowOf((ListView) change.findViewById(R.id.activity_change_car_type_listview)).performItemClick(0);
        assertEquals("1013", shadowOf(change).getResultIntent().getStringExtra("carId"));
        deliver(ask, request, change);

        ((EditText) ask.findViewById(R.id.activity_ask_price_name_edit)).setText("王先生");
        ask.findViewById(R.id.activity_ask_price_submit).performClick();
        waitFor(ask::isFinishing);
        Map<String, String> sent = server.posted("enquiryhander").get(0);
        assertEquals("1013", sent.get("carid"));
        // The guide price 33.98万 follows the changed car rather than the 32.18万 extra the form
        // opened with, and city 110000 is sent though no city was picked.
        assertEquals("33.98万", sent.get("guideprice"));
        assertEquals("110000", sent.get("city"));
        assertEquals("王先生", sent.get("name"));
    }

    @Test
    public void aRefusedEnquiryShowsTheServersMessage() {
        AskPriceActivity ask = priceForm("999");
        ((EditText) ask.findViewById(R.id.activity_ask_price_name_edit)).setText("王先生");
        ((EditText) ask.findViewById(R.id.activity_ask_price_phone_edit)).setText("13800138000");
        ask.findViewById(R.id.activity_ask_price_submit).performClick();
        // For series 999 the server's refusal message is toasted and the form stays open for
        // another try.
        waitFor(() -> "未找到对应的内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask.isFinishing());
    }

    @Test
    public void phoneDialogCallsOnceAllowed() {
        PhoneActivity phone = start(PhoneActivity.class, new Intent().putExtra("phone", "010-84561234"));
        // Granting CALL_PHONE before the tap lets the tap start an ACTION_CALL intent with a tel:
        // URI built from the phone extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.findViewById(R.id.activity_phone_phone_text).performClick();
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-84561234", call.getDataString());
        // Cancel closes the dialog without calling.
        phone.findViewById(R.id.activity_phone_phone_cancel).performClick();
        assertTrue(phone.isFinishing());
    }
}
