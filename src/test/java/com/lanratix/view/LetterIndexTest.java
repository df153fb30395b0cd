/*
 * Drives both letter index views with a Gestures drag and records what each listener reports. Each
 * test builds a parent frame, attaches the index at a fixed size so each letter's band is known,
 * shows it in an activity, and compares the recorded letters with the bands the finger crossed.
 */
package com.lanratix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.lanratix.beans.choose.ChooseCarBean;
import com.lanratix.newview.MyLetterListView;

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

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void oldLetterIndexReportsEachTouchedLetterAndTheEnd() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        MyLetterListView index = new MyLetterListView(root.getContext());
        // Letter bands are computed from this 260 px height.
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
        // The 10 moves step 3 px (28, 31, ... 55), landing twice in C, three times in D, four in E
        // and twice in F, yet each letter appears once, so only changes are reported; release adds
        // end.
        assertEquals(List.of("C", "D", "E", "F", "end"), events);
    }

    @Test
    public void letterIndexShowsAndReportsTheTouchedSectionLetter() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // The index gets the showing activity rather than the application, since its letterDialog
        // is checked below.
        BladeView index = new BladeView(Gestures.show(root), null);
        root.addView(index, new FrameLayout.LayoutParams(40, 300));
        List<ChooseCarBean> sections = new ArrayList<>();
        for (String letter : new String[]{"A", "B", "D"}) {
            ChooseCarBean section = new ChooseCarBean();
            section.setText(letter);
            sections.add(section);
        }
        index.setData(sections);
        index.setOnItemClickListener(s -> events.add(s));
        // The index was added after show, so this idle lays it out before the drag.
        shadowOf(Looper.getMainLooper()).idle();

        // three letters over 300 px: 100 each, 250 lies in the third
        Gestures.drag(index, 20, 250, 20, 260);
        assertEquals(List.of("D"), events);
        // localChoose is the section index: D is third, index 2.
        assertEquals(2, index.localChoose);
        // The dialog is hidden again once the finger lifts.
        assertFalse(index.letterDialog.isShowing());
    }
}
