package com.lanratix.view;

import static org.junit.Assert.assertEquals;

import com.lanratix.newview.MyLetterListView;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetterIndexTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void oldLetterIndexReportsEachTouchedLetterAndTheEnd() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        MyLetterListView index = new MyLetterListView(root.getContext());
        root.addView(index, new FrameLayout.LayoutParams(40, 260));
        index.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s, float y, float x) {
                events.add(s);
            }

            public void onTouchingLetterEnd() {
                events.add("end");
            }
        });
        Gestures.show(root);

        // 26 letters over 260 px: 10 px each, so 25 to 55 runs from C to F
        Gestures.drag(index, 20, 25, 20, 55);
        assertEquals(List.of("C", "D", "E", "F", "end"), events);
    }
}
