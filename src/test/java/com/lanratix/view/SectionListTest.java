package com.lanratix.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionListTest {

    private static final String[][] GROUPS = {{"A", "奥迪", "阿尔法·罗密欧"}, {"B", "宝马", "奔驰", "别克"}};

    @Test
    public void rowClicksArriveAsGroupAndChildPastTheListHeader() {
        PinnedHeaderListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication(), null);
        list.addHeaderView(new TextView(list.getContext()));
        list.setAdapter(new ExpandableSectionAdapter() {
            public int getGroupCount() {
                return GROUPS.length;
            }

            public int getChildrenCount(int group) {
                return GROUPS[group].length - 1;
            }

            public Object getChild(int group, int child) {
                return GROUPS[group][child + 1];
            }

            public long getChildId(int group, int child) {
                return child;
            }

            public View getChildView(int group, int child, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setText(GROUPS[group][child + 1]);
                return row;
            }

            public View getGroupView(int group, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setText(GROUPS[group][0]);
                return row;
            }
        });
        List<String> clicks = new ArrayList<>();
        list.setOnItemClickListener((PinnedHeaderListView.OnSectionItemClickListener)
                (v, group, position, id) -> clicks.add(group + "/" + position));
        Gestures.show(list);

        // rows: 0 list header, 1 A, 2 奥迪, 3 阿尔法, 4 B, 5 宝马, 6 奔驰, 7 别克
        for (int position = 0; position < 8; position++) {
            list.performItemClick(null, position, 0);
        }
        assertEquals(List.of("0/0", "0/1", "1/0", "1/1", "1/2"), clicks);
        assertEquals(-1, list.getPintedGroup(0));
        assertEquals(1, list.getPintedGroup(4));
        assertEquals("奔驰", list.getAdapter().getItem(6));
    }
}
