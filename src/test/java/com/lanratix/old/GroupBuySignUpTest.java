/*
 * Walks a group-buy sign-up through four screens: the desk's past list, the TuangouT detail, the
 * GtoupbuyRequ form, and the joined-details screen. Each screen is built by hand from the intent
 * the previous one started. The local ApiServer records each form post to /api/tuan_baoming.php,
 * and the test checks the fields it received. A second form built from the same intent is then
 * submitted with the same phone and is refused. That form stays on its first page.
 */
package com.lanratix.old;

import static com.lanratix.old.OldDesk.tap;
import static com.lanratix.old.OldDesk.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.TestSupport;
import com.lanratix.newview.downpushview.PullToRefreshListView;
import com.lanratix.ui.groupbuy.GroupbuyCantuanXiangqing;
import com.lanratix.ui.groupbuy.GtoupbuyRequ;
import com.lanratix.ui.groupbuy.TuangouT;
import com.lanratix.ui.main.DeskActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** A running group buy from the group-buy page's list: its detail, the sign-up the server keeps, and a second one refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuySignUpTest {

    /**
     * One server serves the whole class, and its base URL is swapped in before the desk is built.
     */
    @BeforeClass
    public static void startServer() {
        OldDesk.startServer();
    }

    /**
     * Restores the previous base URL so other test classes are unaffected.
     */
    @AfterClass
    public static void stopServer() {
        OldDesk.stopServer();
    }

    @Test
    public void signingUpForAGroupBuyIsKeptOnceAPhone() {
        DeskActivity desk = OldDesk.open().get();
        tap(desk, R.id.desktop_top_layout21);
        desk.findViewById(R.id.groupby_zuigui).performClick();
        ListView past = ((PullToRefreshListView) desk.findViewById(R.id.groupbuy_view2_listview)).getRefreshableView();
        TestSupport.waitFor(() -> past.getAdapter().getCount() == 3);
        // Row 0 of the past list is group buy 601, whose detail screen the desk starts.
        past.performItemClick(null, 0, 0);

        TuangouT detail = Robolectric.buildActivity(TuangouT.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        // The detail loads asynchronously; a non-empty title marks its reply as applied.
        TestSupport.waitFor(() -> text(detail, R.id.groupbuy_view1_title).length() > 0);
        assertEquals("一汽-大众速腾 北京年末团购会", text(detail, R.id.groupbuy_view1_title));
        assertEquals("已有136人报名", text(detail, R.id.groupbuy_view1_num));
        detail.findViewById(R.id.groupby_cantuan).performClick();

        GtoupbuyRequ form = Robolectric.buildActivity(GtoupbuyRequ.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ViewFlipper pages = form.findViewById(R.id.groupbuyrequ_viewflipper);
        pages.setDisplayedChild(0); // Robolectric turns the flipper's first addView(child, 0) to child 1 (OldDesk.open)
        assertEquals("速腾", text(form, R.id.groupbuyrequview1_tex21));
        ((ListView) form.findViewById(R.id.groupbuyrequview1_listview)).performItemClick(null, 1, 0);
        ((EditText) form.findViewById(R.id.groupbuyrequview1_tex22)).setText("李女士");
        ((EditText) form.findViewById(R.id.groupbuyrequview1_text23)).setText("13900139000");
        // Submits after picking row 1 of the series list and filling in a name and phone. Row 1 is
        // 高尔夫, which is what the server receives as serial.
        form.findViewById(R.id.grouprequview_button).performClick();
        // The flipper moves to child 1, the confirmation page, only after the server replies.
        TestSupport.waitFor(() -> pages.getDisplayedChild() == 1);
        assertEquals("13900139000", text(form, R.id.groupbuyrequview2_txt20));
        // The posted form fields are checked as the server received them. Here 110000 is the app's
        // default city, and 601 is the group buy opened from the list.
        List<Map<String, String>> sent = OldDesk.server.posted("/api/tuan_baoming.php");
        assertEquals("601", sent.get(0).get("tuanid"));
        assertEquals("110000", sent.get(0).get("cityId"));
        assertEquals("高尔夫", sent.get(0).get("serial"));

        form.findViewById(R.id.groupbuyrequview2_xiangqing).performClick();
        GroupbuyCantuanXiangqing joined = Robolectric.buildActivity(GroupbuyCantuanXiangqing.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // The joined screen's title joins the group buy's series names with commas, then a
        // newline, then the group buy's title.
        assertEquals("速腾,高尔夫,途安\n一汽-大众速腾 北京年末团购会", text(joined, R.id.groupbuyaddxiangqing_title));

        // A new form built from the same intent comes up with the phone already filled in. The
        // earlier sign-up's phone is therefore kept on the device.
        GtoupbuyRequ again = Robolectric.buildActivity(GtoupbuyRequ.class, form.getIntent()).setup().get();
        ((ViewFlipper) again.findViewById(R.id.groupbuyrequ_viewflipper)).setDisplayedChild(0);
        assertEquals("13900139000", text(again, R.id.groupbuyrequview1_text23));
        again.findViewById(R.id.grouprequview_button).performClick();
        // Waits for both the second post and the dialog closing. The refusal toast comes only
        // after the server's reply is handled.
        TestSupport.waitFor(() -> OldDesk.server.posted("/api/tuan_baoming.php").size() == 2 && !again.dialog.isShowing());
        assertEquals("您已参团", ShadowToast.getTextOfLatestToast());
        // A refused sign-up leaves the form on child 0 instead of turning to the confirmation
        // page.
        assertEquals(0, ((ViewFlipper) again.findViewById(R.id.groupbuyrequ_viewflipper)).getDisplayedChild());
    }
}
