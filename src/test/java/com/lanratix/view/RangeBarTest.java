package com.lanratix.view;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.lanratix.newview.ranbar.RangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RangeBarTest {

    @Test
    public void draggedThumbsLandOnPriceTicks() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        RangeBar bar = new RangeBar(root.getContext());
        root.addView(bar, new FrameLayout.LayoutParams(318, 80));
        List<String> ranges = new ArrayList<>();
        bar.setOnRangeBarChangeListener((rangeBar, left, right) -> ranges.add(left + "-" + right));
        Gestures.show(root);

        // the bar runs from x 20 to 298: 139 steps of 2 px
        Gestures.drag(bar, 20, 40, 80, 40);
        assertEquals("30-139", ranges.get(ranges.size() - 1));
        // past 60 (万) a thumb snaps to the next marked price: 65 gives 60
        Gestures.drag(bar, 298, 40, 150, 40);
        assertEquals("30-60", ranges.get(ranges.size() - 1));
        // the left thumb stops at the right one
        Gestures.drag(bar, 80, 40, 250, 40);
        assertEquals("60-60", ranges.get(ranges.size() - 1));
    }
}
