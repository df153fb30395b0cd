/*
 * Taps an attention chip twice, checking that each tap flips the tag bean's selected flag and the
 * chip's selected state, and that a tap reports the tag list.
 */
package com.lanratix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratix.TestSupport;
import com.lanratix.beans.news.NewsTagBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagChipsTest {

    /**
     * Only id and name are set; the selected flag starts unset.
     */
    private static NewsTagBean tag(String id, String name) {
        NewsTagBean tag = new NewsTagBean();
        tag.setTagid(id);
        tag.setTagname(name);
        return tag;
    }

    @Test
    public void tappingAnAttentionChipTogglesItsTagAndReportsTheList() {
        AutoTextViewPersonal3 chips = new AutoTextViewPersonal3(RuntimeEnvironment.getApplication());
        Gestures.show(chips);
        List<NewsTagBean> tags = List.of(tag("7", "SUV"), tag("9", "新能源"));
        List<List<NewsTagBean>> reports = new ArrayList<>();
        chips.setTags(tags, reports::add);
        // The chips appear asynchronously, so the test waits for the first row.
        TestSupport.waitFor(() -> chips.getChildCount() > 0);
        // The timer is cancelled once the row exists, so nothing it schedules runs between the
        // taps and the checks.
        chips.timer.cancel();

        // The second chip of the first row stands for tags index 1.
        TextView second = (TextView) ((ViewGroup) chips.getChildAt(0)).getChildAt(1);
        second.performClick();
        // The selection is written into the caller's own bean as "1" or "0".
        assertEquals("1", tags.get(1).getSelected());
        assertTrue(second.isSelected());
        // The first tap reports once, with the same list that was passed in.
        assertEquals(List.of(tags), reports);

        second.performClick();
        assertEquals("0", tags.get(1).getSelected());
        assertFalse(second.isSelected());
    }
}
