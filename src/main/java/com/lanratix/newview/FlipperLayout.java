package com.lanratix.newview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * The old desk's sliding menu: child 0 is the menu, child 1 the content drawn over it. open()
 * slides the content aside to show the menu, or back when the menu is already shown; a tap on
 * the content's visible edge slides it back too.
 */
public class FlipperLayout extends ViewGroup {

    private boolean opened;

    public FlipperLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Shows the menu by sliding the content four fifths of the width to the right; when the menu
     * is shown, slides the content back.
     */
    public void open() {
        opened = !opened;
        getChildAt(1).animate().translationX(opened ? getWidth() * 4 / 5 : 0).setDuration(250);
    }

    /** Slides the content back over the menu when the menu is shown. */
    public void close() {
        if (opened) {
            open();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return opened && ev.getX() >= getChildAt(1).getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onContent = onInterceptTouchEvent(ev);
        if (onContent && ev.getAction() == MotionEvent.ACTION_UP) {
            open();
        }
        return onContent;
    }

    public interface OnOpenListener {
        void open();
    }
}
