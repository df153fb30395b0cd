/*
 * setViewPager builds one tab per adapter page, each a centered LinearLayout with a title TextView
 * at index 0 and an ImageView at index 1. The getters and resetTab rely on that order. Page
 * changes, including swipes, recolour the tabs through a page-change listener. Tab clicks move the
 * pager and call OnTabSelectListener with a select or a reselect.
 */
package com.lanratix.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of the bound ViewPager: the page title with an icon to its right (empty until
 * an image is set). The current page's tab is drawn red, the others dark grey.
 */
public class MyTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weighted tabs stretch across the whole width when they
        // fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * vp must already have its adapter, since its page count and titles are read here.
     */
    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = vp.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setTextSize(16);
            tab.addView(title);
            tab.addView(new ImageView(getContext()));
            tab.setOnClickListener(new TabClickListener(this, i));
            // Width 0 with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // resetTab reads the viewPager field, so it must be set before this loop.
            resetTab(i);
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // Colours the tabs for the page already shown, since onPageSelected fires only on later
        // changes.
        updateTabSelection(vp.getCurrentItem());
    }

    /**
     * Puts a tab back to its first look: the page title, no icon, no gap before the icon.
     */
    public void resetTab(int tab) {
        getTitleView(tab).setText(viewPager.getAdapter().getPageTitle(tab));
        getIconView(tab).setImageDrawable(null);
        setIconMargin(tab, 0);
    }

    public void setIconMargin(int tab, float dp) {
        ImageView icon = getIconView(tab);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Converts dp to pixels: 4dp on a density 2.0 screen gives 8 px.
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        icon.setLayoutParams(lp);
    }

    public TextView getTitleView(int tab) {
        // tab must be below the page count, or getChildAt returns null and the call on it fails.
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(tab)).getChildAt(0);
    }

    public ImageView getIconView(int tab) {
        return (ImageView) ((LinearLayout) tabsContainer.getChildAt(tab)).getChildAt(1);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Only the current tab is marked selected, so selected-state drawables show on it
            // alone.
            tabsContainer.getChildAt(i).setSelected(i == position);
            getTitleView(i).setTextColor(i == position ? Color.parseColor("#D93A2B") : Color.parseColor("#333333"));
        }
    }

    /**
     * onTabSelect fires for a click on another tab and onTabReselect for a click on the current
     * one; swipes call neither.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    /**
     * Each tab gets its own listener holding the layout and the page index it opens.
     */
    private static class TabClickListener implements View.OnClickListener {
        private final MyTabLayout layout;
        private final int position;

        TabClickListener(MyTabLayout layout, int position) {
            this.layout = layout;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clicking another tab changes the page, which also recolours the tabs through
            // onPageSelected; clicking the current tab only reports a reselect.
            if (layout.viewPager.getCurrentItem() != position) {
                layout.viewPager.setCurrentItem(position);
                if (layout.listener != null) {
                    layout.listener.onTabSelect(position);
                }
            } else if (layout.listener != null) {
                layout.listener.onTabReselect(position);
            }
        }
    }
}
