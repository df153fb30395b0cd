package com.lanratix.newview.ranbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A RangeBar thumb: a circle on the bar, red while pressed, that can be dragged along it.
 */
class Thumb {

    private final float mRadius;
    private final float mY;
    private float mX;
    private boolean mPressed;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Thumb(float y, float radius) {
        mY = y;
        mRadius = radius;
    }

    float getX() {
        return mX;
    }

    void setX(float x) {
        mX = x;
    }

    boolean isPressed() {
        return mPressed;
    }

    void press() {
        mPressed = true;
    }

    void release() {
        mPressed = false;
    }

    /**
     * A touch within twice the radius takes the thumb, so it is easy to hit with a finger.
     */
    boolean isInTargetZone(float x, float y) {
        return Math.abs(x - mX) <= 2 * mRadius && Math.abs(y - mY) <= 2 * mRadius;
    }

    void draw(Canvas canvas) {
        mPaint.setColor(mPressed ? Color.parseColor("#D93A2B") : Color.parseColor("#BBBBBB"));
        canvas.drawCircle(mX, mY, mRadius, mPaint);
    }
}
