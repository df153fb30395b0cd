/*
 * Tests the sign-up flow that starts from a row of the discounts list. openOffer taps the row and
 * builds the JoinGroupActivity it launched. The helpers act for the user on ChooseCarActivity and
 * SignActivity and pass each result back with receiveResult. For a car offer, a commit first makes
 * the server send an SMS code, which SignActivity then collects; a brand offer is kept on commit
 * with no code. What the server stored is read from its "kept" data, and the last test walks
 * through the form's refusals in the order the code checks them.
 */
package com.lanratix.sale;

import static com.lanratix.sale.DiscountListTest.openList;
import static com.lanratix.sale.DiscountListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

/** An offer's detail and sign-up: a car with the SMS code (type 0), a brand (type 1), and what the form refuses. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    /**
     * Eleven digits starting with 1; the refusal test swaps the leading 1 for a 2 to get a number
     * the form rejects.
     */
    private static final String PHONE = "13800138000";
    private ApiServer server;
    private String oldBaseUrl;

    @Before
    public void startServer() {
        server = ApiServer.start();
        oldBaseUrl = HttpClient.baseUrl;
        // Same swap of the static URL as in DiscountListTest, undone in stopServer.
        HttpClient.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        HttpClient.baseUrl = oldBaseUrl;
        server.stop();
    }

    /** Taps the offer at a position of the discounts list and opens the detail it starts. */
    private JoinGroupActivity openOffer(int position) {
        DiscountFragment list = openList();
        // The tap only records the started Intent, so the detail activity has to be built from
        // that Intent by hand.
        row(list, position).performClick();
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        JoinGroupActivity detail = Robolectric.buildActivity(JoinGroupActivity.class, intent).setup().get();
        // Waits until the activity's isLoaded flag is set, before any of its fields are read.
        TestSupport.waitFor(() -> detail.isLoaded);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.join_group_name_edit)).setText(name);
        ((EditText) activity.findViewById(R.id.join_group_phone_edit)).setText(phone);
    }

    private JSONArray signups() {
        // These are the sign-ups the server has stored, read from its "kept" data; the tests
        // expect the array to be empty after a refused form or code.
        return server.data("kept").getJSONArray("signups");
    }

    /** Picks the first car of the first series in ChooseCarActivity and hands the result back. */
    private static void pickCar(JoinGroupActivity detail) {
        detail.findViewById(R.id.join_group_select_view).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        ChooseCarActivity chooser = Robolectric.buildActivity(ChooseCarActivity.class, pick).setup().get();
        LinearLayout series = (LinearLayout) chooser.findViewById(R.id.activity_choose_car_list_one);
        // The first list holds one view per series, two here; tapping the first series fills the
        // second list with its three cars.
        assertEquals(2, series.getChildCount());
        series.getChildAt(0).performClick();
        assertEquals("奥迪A4L", text(chooser, R.id.activity_choose_car_list_two_title));
        ListView cars = (ListView) chooser.findViewById(R.id.activity_choose_car_list_two_listview);
        assertEquals(3, cars.getAdapter().getCount());
        // Picking position 0 selects the first car, and that finishes the chooser with a result.
        cars.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // The chooser's result code and Intent are replayed into the detail against the Intent
        // that started the chooser, which lets Robolectric match the result to its request.
        shadowOf(detail).receiveResult(pick, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Commits the form; once the server has sent the SMS code, SignActivity is started for it. */
    private static Intent commit(JoinGroupActivity detail) {
        detail.findViewById(R.id.join_group_commit).performClick();
        // SignActivity is started only after the server replies to sendmsg, so the test polls with
        // peek, which leaves the Intent queued for the get below.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Types a code into SignActivity and hands it back to the detail. */
    private static void typeCode(JoinGroupActivity detail, Intent ask, String code) {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, ask).setup().get();
        ((EditText) sign.findViewById(R.id.activity_sign_phone_edit)).setText(code);
        sign.findViewById(R.id.activity_sign_commit).performClick();
        // A code that passes SignActivity's own check finishes it at once; whether the code is
        // right is decided only after the result returns to the detail.
        assertTrue(sign.isFinishing());
        shadowOf(detail).receiveResult(ask, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    @Test
    public void signUpForACarWithTheSmsCode() {
        JoinGroupActivity detail = openOffer(0);
        assertEquals("奥迪A4L/Q5L 夏季团购会", text(detail, R.id.join_group_name));
        assertEquals("奥迪", text(detail, R.id.join_group_brand));
        // Before a car is picked, the select text shows its placeholder.
        assertEquals("选择车型", text(detail, R.id.join_group_select_text));
        pickCar(detail);
        // After the pick, the select text holds the chosen car's full name, including the series.
        assertEquals("奥迪A4L 2024款 40 TFSI 时尚动感型", text(detail, R.id.join_group_select_text));
        fill(detail, "张三", PHONE);
        Intent ask = commit(detail);
        // Committing a car offer first asks the server to send a code to PHONE.
        assertEquals(PHONE, server.posted("sendmsg").get(0).get("phone"));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, ask).setup().get();
        ((EditText) sign.findViewById(R.id.activity_sign_phone_edit)).setText("12");
        sign.findViewById(R.id.activity_sign_commit).performClick();
        // Two characters fail the local length check, so SignActivity stays open and returns
        // nothing.
        assertEquals("请输入4位验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        // server.smsCode gives the code the server generated for PHONE.
        typeCode(detail, ask, server.smsCode(PHONE));
        TestSupport.waitFor(detail::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JSONObject kept = signups().getJSONObject(0);
        // Offer 0 is kept as grouponid 1; serialid 101 and carid 1011 belong to the first series
        // and first car chosen in pickCar.
        assertEquals("1", kept.getString("grouponid"));
        assertEquals("1", kept.getString("type"));
        assertEquals("101", kept.getString("serialid"));
        assertEquals("1011", kept.getString("carid"));
        assertEquals("张三", kept.getString("name"));
        assertEquals(PHONE, kept.getString("phone"));
    }

    @Test
    public void signUpForABrandGroupBuy() {
        JoinGroupActivity detail = openOffer(2);
        assertEquals("豪华品牌联合团购", text(detail, R.id.join_group_name));
        ListView brands = (ListView) detail.findViewById(R.id.join_group_listview);
        detail.findViewById(R.id.join_group_select_view).performClick();
        // For a brand offer, the select view shows a list of two brands inside the detail.
        assertEquals(android.view.View.VISIBLE, brands.getVisibility());
        assertEquals(2, brands.getAdapter().getCount());
        // Position 1 picks the second brand, whose name becomes the select text and later the kept
        // ext field.
        brands.performItemClick(null, 1, 1);
        assertEquals("宝马", text(detail, R.id.join_group_select_text));
        fill(detail, "李四", PHONE);
        detail.findViewById(R.id.join_group_commit).performClick();
        // There is no SMS step here: the commit alone finishes the detail.
        TestSupport.waitFor(detail::isFinishing);
        JSONObject kept = signups().getJSONObject(0);
        assertEquals("3", kept.getString("grouponid"));
        assertEquals("2", kept.getString("type"));
        assertEquals("宝马", kept.getString("ext"));
        // The kept city is 110000, the same city the list requested.
        assertEquals("110000", kept.getString("city"));
        // No sendmsg request was made, which confirms the brand path skips the code.
        assertTrue(server.posted("sendmsg").isEmpty());
    }

    @Test
    public void theFormRefusesWhatTheCodeChecks() {
        JoinGroupActivity detail = openOffer(0);
        // An empty form is refused on the name first.
        detail.findViewById(R.id.join_group_commit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // With the name filled, a number starting with 2 is refused next.
        fill(detail, "张三", "23800138000");
        detail.findViewById(R.id.join_group_commit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        fill(detail, "张三", PHONE);
        detail.findViewById(R.id.join_group_commit).performClick();
        // With a valid name and phone but no car picked, the form is still refused, and no request
        // has been sent.
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("sendmsg").isEmpty());

        // A code other than the one the server sent is refused there, and the sign-up is not kept.
        pickCar(detail);
        // "abcd" has four characters, so SignActivity accepts it and only the server rejects it.
        typeCode(detail, commit(detail), "abcd");
        TestSupport.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The detail stays open after the server refuses the code, and no sign-up is stored.
        assertFalse(detail.isFinishing());
        assertTrue(signups().isEmpty());

        // Offer 1 is the one the list shows as ended.
        JoinGroupActivity ended = openOffer(1);
        fill(ended, "张三", PHONE);
        ended.findViewById(R.id.join_group_commit).performClick();
        // Name and phone are valid but no car is picked, yet the ended message appears, so the
        // ended check runs before the car check.
        assertEquals("团购已结束", ShadowToast.getTextOfLatestToast());
    }
}
