/*
 * Stacks a header label, the subclass's scrolling view (weight 1) and a footer label in a vertical
 * LinearLayout, with both labels starting at zero height. onInterceptTouchEvent picks a pull
 * direction once the finger passes the touch slop while the subclass reports its view is at that
 * edge. From then on onTouchEvent grows the matching label by half the finger's travel. Letting go
 * at refreshHeight or more holds the label and calls the listener, and any other ending resets
 * through onRefreshComplete. While refreshing is set, both touch methods pass events through until
 * the caller calls onRefreshComplete.
 */
package com.lanratix.newview.downpushview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.R;

/**
 * Wraps a scrolling view with a header shown when it is pulled down at its top and a footer shown
 * when it is pulled up at its bottom. Letting go past the header's height starts a refresh
 * (OnRefreshListener.onRefresh with MODE_PULL_DOWN_TO_REFRESH or MODE_PULL_UP_TO_REFRESH), which
 * lasts until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Passed to onRefresh and stored in pullMode; pullMode 0 means no pull.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
    public static final int MODE_PULL_UP_TO_REFRESH = 2;

    T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    /**
     * Minimum travel before a pull is recognised, so taps and small jitters stay with the inner
     * view.
     */
    private final int touchSlop;
    /**
     * At 50dp this is 150 px at density 3. It is both the release threshold and the height a label
     * keeps while refreshing.
     */
    private final int refreshHeight;
    private OnRefreshListener listener;
    /** 0 none, else the direction being pulled or refreshed */
    private int pullMode;
    private boolean refreshing;
    /**
     * Y of the latest press. It is the base for both the slop check and the pull distance.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = createLabel(context);
        footerView = createLabel(context);
        // Called from this constructor, so a subclass's implementation runs before that subclass's
        // own field initializers and cannot rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // A height of 0 hides the label until a pull resizes it; the middle view's weight of 1
        // fills the remaining space.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(0xFF666666);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Hides the header or footer and lets a new pull start.
     */
    public void onRefreshComplete() {
        // Clearing refreshing lets onInterceptTouchEvent watch gestures again. onTouchEvent also
        // calls this when a pull ends short of the threshold.
        refreshing = false;
        pullMode = 0;
        setLabelHeight(headerView, 0);
        setLabelHeight(footerView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, nothing is intercepted, so the inner view scrolls normally.
        if (refreshing) {
            return false;
        }
        // Each new press drops any direction left over from the previous gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullMode = 0;
            PullToRefreshListView.isPulled = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // With a slop of 24, a press at y 300 and a move to y 330, dy = 30 > 24; if the view
            // is at its top, this becomes a pull down. Once set, later moves never clear the mode.
            if (dy > touchSlop && isReadyForPullDown()) {
                pullMode = MODE_PULL_DOWN_TO_REFRESH;
            } else if (dy < -touchSlop && isReadyForPullUp()) {
                pullMode = MODE_PULL_UP_TO_REFRESH;
            }
            if (pullMode != 0) {
                PullToRefreshListView.isPulled = true;
            }
        }
        // Returning true takes over the gesture: the child receives a cancel, and the following
        // events go to this view's onTouchEvent.
        return pullMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || pullMode == 0) {
            return false;
        }
        boolean down = pullMode == MODE_PULL_DOWN_TO_REFRESH;
        // Half of the travel in the pull direction, floored at 0 if the finger moves back. A press
        // at y 300 pulled down to y 420 gives 60 px, which reaches a 50 px refreshHeight at
        // density 1.
        int distance = (int) Math.max(0, (down ? ev.getY() - downY : downY - ev.getY()) / 2);
        TextView label = down ? headerView : footerView;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setLabelHeight(label, distance);
                if (distance >= refreshHeight) {
                    label.setText(down ? R.string.pull_to_refresh_release_label : R.string.pull_up_release);
                } else {
                    label.setText(down ? R.string.pull_to_refresh_pull_label : R.string.pull_up_loadMore);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel never starts a refresh, even past the threshold.
                if (distance >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // The label snaps to refreshHeight however far it was pulled.
                    setLabelHeight(label, refreshHeight);
                    label.setText(down ? R.string.pull_to_refresh_refreshing_label : R.string.pull_up_loading);
                    if (listener != null) {
                        listener.onRefresh(pullMode);
                    }
                } else {
                    onRefreshComplete();
                }
                break;
        }
        return true;
    }

    private void setLabelHeight(TextView label, int height) {
        // The cast holds because the constructor added every label with LinearLayout params.
        // setLayoutParams makes the new height take effect.
        LayoutParams lp = (LayoutParams) label.getLayoutParams();
        lp.height = height;
        label.setLayoutParams(lp);
    }

    public interface OnRefreshListener {
        /**
         * @param mode MODE_PULL_DOWN_TO_REFRESH (1) when pulled down at the top,
         *             MODE_PULL_UP_TO_REFRESH (2) when pulled up at the bottom
         */
        void onRefresh(int mode);
    }
}
