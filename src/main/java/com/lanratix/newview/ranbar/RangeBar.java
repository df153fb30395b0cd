/*
 * Keeps the two selected tick indices as its lasting state. onSizeChanged rebuilds the Bar and
 * both thumbs from the new size and places the thumbs at those indices. onTouchEvent moves the
 * pressed thumb's x, and updateIndices turns both positions back into tick indices through Bar.
 * onDraw paints the bar, a line between the thumbs, and the thumbs on top.
 */
package com.lanratix.newview.ranbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The price range bar: 140 ticks (0 to 139, past 120 meaning no limit) and two thumbs, the left
 * one never past the right one. A thumb is dragged along the bar and snaps to its tick on release;
 * each change of a thumb's tick is reported.
 */
public class RangeBar extends View {

    /**
     * Gives indices 0 to 139, which means 139 gaps between ticks.
     */
    private static final int TICK_COUNT = 140;
    private static final float TICK_HEIGHT_DP = 24;

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bar bar;
    private Thumb leftThumb;
    private Thumb rightThumb;
    private int leftIndex = 0;
    /**
     * Both thumbs start at the ends, covering the full range.
     */
    private int rightIndex = TICK_COUNT - 1;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        super(context);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever the parent spec gives; height asks for 80dp, limited by the spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize((int) (80 * density), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 20dp margin at each end keeps a thumb of radius 10dp fully drawn at the first and last
        // ticks.
        float x0 = 20 * density;
        bar = new Bar(getContext(), x0, h / 2f, w - 2 * x0, TICK_COUNT, TICK_HEIGHT_DP, 2 * density, Color.parseColor("#BBBBBB"));
        // With w 1180 and density 2: x0 = 40, span 1100, 1100 / 139 ≈ 7.91 px per tick, so index
        // 139 lands at 1140, which is w - x0.
        float tickDistance = (w - 2 * x0) / (TICK_COUNT - 1);
        // Thumbs are recreated on every resize, so any pressed state is dropped.
        leftThumb = new Thumb(h / 2f, 10 * density);
        leftThumb.setX(x0 + leftIndex * tickDistance);
        rightThumb = new Thumb(h / 2f, 10 * density);
        rightThumb.setX(x0 + rightIndex * tickDistance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar and thumbs exist only after the first onSizeChanged.
        if (bar == null) {
            return;
        }
        bar.draw(canvas, leftIndex, rightIndex);
        linePaint.setColor(Color.parseColor("#D93A2B"));
        linePaint.setStrokeWidth(4 * density);
        // The selected segment is drawn over the bar and under the thumbs.
        canvas.drawLine(leftThumb.getX(), getHeight() / 2f, rightThumb.getX(), getHeight() / 2f, linePaint);
        leftThumb.draw(canvas);
        rightThumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on one spot, the side the touch lies on decides.
                boolean left = Math.abs(x - leftThumb.getX()) < Math.abs(x - rightThumb.getX())
                        || (leftThumb.getX() == rightThumb.getX() && x < leftThumb.getX());
                Thumb thumb = left ? leftThumb : rightThumb;
                if (!thumb.isInTargetZone(x, ev.getY())) {
                    // Refusing the press leaves no thumb pressed, and the view gets no further
                    // events from that gesture.
                    return false;
                }
                thumb.press();
                break;
            case MotionEvent.ACTION_MOVE:
                if (leftThumb.isPressed()) {
                    // The left thumb is kept between the bar's left end and the right thumb, so
                    // the thumbs can meet but never cross.
                    leftThumb.setX(Math.max(bar.getLeftX(), Math.min(x, rightThumb.getX())));
                } else if (rightThumb.isPressed()) {
                    rightThumb.setX(Math.min(bar.getRightX(), Math.max(x, leftThumb.getX())));
                }
                // Reports each index change while dragging, not just on release.
                updateIndices();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Indices are taken from the unsnapped position before the thumb snaps to its
                // tick.
                updateIndices();
                for (Thumb t : new Thumb[]{leftThumb, rightThumb}) {
                    if (t.isPressed()) {
                        // Only the thumb being dragged is snapped and released.
                        t.setX(bar.getNearestTickCoordinate(t));
                        t.release();
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private void updateIndices() {
        int newLeft = bar.getNearestTickIndex(leftThumb);
        int newRight = bar.getNearestTickIndex(rightThumb);
        // The listener hears only real changes, not every move.
        if (newLeft != leftIndex || newRight != rightIndex) {
            leftIndex = newLeft;
            rightIndex = newRight;
            if (listener != null) {
                listener.onIndexChangeListener(this, leftIndex, rightIndex);
            }
        }
    }

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }
}
