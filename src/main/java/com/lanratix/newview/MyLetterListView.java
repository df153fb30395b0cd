/*
 * Draws the 26 letters of LETTERS in equal vertical cells and maps each touch's y to one of those
 * cells. The field choose is shared: onTouchEvent sets it and calls invalidate, and onDraw paints
 * that cell in the highlight color. The listener hears about a letter only when the touched cell
 * changes, not on every move. Up or cancel clears the highlight and reports the end of the touch.
 */
package com.lanratix.newview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z index. Touching or sliding over it reports each newly touched letter; letting go
 * reports the end of the touch.
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the highlighted letter, or -1 when no letter is touched.
     */
    private int choose = -1;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Height of one letter cell; a 520 px tall view gives 520 / 26 = 20 px per letter.
        float cell = (float) getHeight() / LETTERS.length;
        // Text is 80% of the cell but never above 14dp; a 20 px cell at density 2 gives min(16,
        // 28) = 16 px.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#D93A2B") : Color.parseColor("#555555"));
            // The baseline sits 0.8 of a cell below the cell's top, so letter i is drawn inside
            // its own cell, centered across the width.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Release is handled before the y lookup, so the highlight clears wherever the finger
        // lifts.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterEnd();
            }
            return true;
        }
        // A y of 105 in a 520 px view gives 105 / 520 * 26 = 5.25, truncated to 5, which is "F"; y
        // past the bottom gives 26 or more and fails the range check.
        int index = (int) (ev.getY() / getHeight() * LETTERS.length);
        // Moves that stay inside the current cell match choose and report nothing.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            invalidate();
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index], ev.getY(), ev.getX());
            }
        }
        // Consuming every event, the press included, keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s, float y, float x);

        void onTouchingLetterEnd();
    }
}
