package com.lanratix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.lanratix.choose.CompareCarFragment;

/**
 * A row of the car comparison: the row being touched leads, and every other registered row and
 * the title row follow its horizontal scroll.
 */
public class CHScrollView extends HorizontalScrollView {

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        CompareCarFragment.syncScrollView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (CompareCarFragment.syncScrollView == this) {
            CompareCarFragment.syncScrollPosition(l, t);
        }
    }
}
