package com.lanratix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
public class TabLayoutTest {

    private static final String[] TITLES = {"推荐", "最新", "选车", "优惠"};
    private final List<String> events = new ArrayList<>();

    private MyViewPager pager;
    private MyTabLayout tabs;

    private void showMainTabs() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new MyTabLayout(root.getContext(), null);
        pager = new MyViewPager(root.getContext(), null);
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return TITLES.length;
            }

            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(TITLES[position]);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        Gestures.show(root);
        tabs.setViewPager(pager);
        tabs.setOnTabSelectListener(new MyTabLayout.OnTabSelectListener() {
            public void onTabSelect(int position) {
                events.add("select " + position);
            }

            public void onTabReselect(int position) {
                events.add("reselect " + position);
            }
        });
    }

    @Test
    public void tabsFollowThePagerAndReportTheChosenTab() {
        showMainTabs();
        assertEquals("选车", tabs.getTitleView(2).getText().toString());

        pager.setCurrentItem(2);
        assertEquals(Color.parseColor("#D93A2B"), tabs.getTitleView(2).getCurrentTextColor());
        assertNotEquals(Color.parseColor("#D93A2B"), tabs.getTitleView(0).getCurrentTextColor());

        ((View) tabs.getTitleView(1).getParent()).performClick();
        ((View) tabs.getTitleView(1).getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#D93A2B"), tabs.getTitleView(1).getCurrentTextColor());
        assertEquals(List.of("select 1", "reselect 1"), events);
    }

    @Test
    public void swipingChangesPagesOnlyWhileScrollable() {
        showMainTabs();
        Gestures.drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());

        pager.setScrollble(false);
        Gestures.drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
    }
}
