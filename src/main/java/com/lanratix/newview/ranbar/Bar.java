/*
 * Draws a horizontal price-range bar with dots and labels at fixed tick indices, writes the
 * selected range above it, and converts a thumb's x position into a tick index that snaps to the
 * labelled ticks above 60. The constructor fixes the ends and derives the tick spacing, which
 * setTickCount can change later. draw and the snapping methods all map an index to x as mLeftX
 * plus index times that spacing.
 */
package com.lanratix.newview.ranbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.lanratix.ui.base.BaseApplication;

/**
 * Represents the price range line with circles and labels at the marked ticks.
 */
class Bar {

    // 坐标点
    private final float mLeftX, mRightX, mY;

    // 刻度
	private int mNumSegments;

	// 点与点的间距（segments）
	private float mTickDistance;

	// 刻度的高度（相对于X轴）
	private final float mTickHeight;
	// 上下刻度
	private final float mTickStartY, mTickEndY;

	// 画笔
	private final Paint mPaint;
	private Paint mTextPaint;
	private Paint mTickLabelPaint;
	
	
	/**
	 * segmentNum counts tick positions, so the spacing divides the length by one less: a 700 px
	 * bar with 141 positions gives 5 px per segment. The tick height is converted from dp to
	 * pixels and split evenly above and below mY.
	 */
	Bar(Context context, float x, float y, float length, int segmentNum, float tickHeightDP, float barWeight, int barColor) {
        mLeftX = x;
		mRightX = x + length;
		mY = y;
		mNumSegments = segmentNum - 1;
		mTickDistance = length / mNumSegments;
		mTickHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tickHeightDP, context.getResources()
				.getDisplayMetrics());
		mTickStartY = mY - mTickHeight / 2;
		mTickEndY = mY + mTickHeight / 2;
		
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.parseColor("#800000"));
		mTextPaint.setTextSize(16*BaseApplication.den1);
		mTextPaint.setAntiAlias(true);
		
		mTickLabelPaint = new Paint();
		mTickLabelPaint.setColor(Color.parseColor("#777777"));
		mTickLabelPaint.setTextSize(12*BaseApplication.den1);
		mTickLabelPaint.setAntiAlias(true);
		mPaint = new Paint();
		mPaint.setColor(barColor);
		mPaint.setStrokeWidth(barWeight);
		mPaint.setAntiAlias(true);
    }

    /**
     * Both thumb arguments are tick indices, not pixels. With 5 px spacing the dot for index 100
     * lands 499 px right of mLeftX, and each label is shifted left by its own amount, scaled by
     * BaseApplication.den1.
     */
    void draw(final Canvas canvas,int LeftThumb,int RightThumb) {
        // 画基线
		canvas.drawLine(mLeftX, mY, mRightX, mY, mPaint);
		// 画刻度圆点
		canvas.drawCircle(mLeftX-2, mY, 8, mPaint);
		canvas.drawCircle(mLeftX-1+60*mTickDistance, mY, 8, mPaint);
		canvas.drawCircle(mLeftX-1+80*mTickDistance, mY, 8, mPaint);
		canvas.drawCircle(mLeftX-1+100*mTickDistance, mY, 8, mPaint);
		canvas.drawCircle(mLeftX-1+120*mTickDistance, mY, 8, mPaint);
		canvas.drawCircle(mLeftX-1+139*mTickDistance, mY, 8, mPaint);
		canvas.drawText("0万", mLeftX-8*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		canvas.drawText("60万", mLeftX-1+60*mTickDistance-10*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		canvas.drawText("80万", mLeftX-1+80*mTickDistance-11*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		canvas.drawText("100万", mLeftX-1+100*mTickDistance-12*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		canvas.drawText("120万",mLeftX-1+120*mTickDistance-12*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		canvas.drawText("不限",mLeftX-1+139*mTickDistance-10*BaseApplication.den1, mY+20*BaseApplication.den1, mTickLabelPaint);
		
		//价格区间选择
			if(RightThumb > 120){
					if(LeftThumb > 120){
						canvas.drawText("不限-不限", (mLeftX-1+139*mTickDistance)-70*BaseApplication.den1, mY-18*BaseApplication.den1, mTextPaint);
					}else{
						canvas.drawText(LeftThumb+"万-"+"不限", (mLeftX-1+139*mTickDistance)-70*BaseApplication.den1, mY-18*BaseApplication.den1, mTextPaint);
					}
			}else{
				canvas.drawText(LeftThumb+"万-"+RightThumb+"万", (mLeftX-1+139*mTickDistance)-70*BaseApplication.den1, mY-18*BaseApplication.den1, mTextPaint);
			}
	}
    

    float getLeftX() {
        return mLeftX;
    }

    float getRightX() {
        return mRightX;
    }

    float getNearestTickCoordinate(final Thumb thumb) {
    	int nearestTickIndex = getNearestTickIndex(thumb);
    	return mLeftX + (nearestTickIndex * mTickDistance);
    }

    int getNearestTickIndex(final Thumb thumb) {
    	// Adding half a spacing before truncating rounds to the nearest tick. With mLeftX 20 and
    	// spacing 5, x 338 gives 320.5 / 5 = 64.1, so 64, which the checks below snap to 60.
    	// Likewise 71 to 90 become 80, and so on up to 139.
    	int nearestTickIndex = (int) (((thumb.getX() - mLeftX + mTickDistance/2) / (mTickDistance)));
    	// 超过60后吸附到最近的标注点
    	if (nearestTickIndex <= 70 && nearestTickIndex > 60) {
    		nearestTickIndex = 60;
    	} else if (nearestTickIndex <= 90 && nearestTickIndex > 70) {
    		nearestTickIndex = 80;
    	} else if (nearestTickIndex <= 110 && nearestTickIndex > 90) {
    		nearestTickIndex = 100;
    	} else if (nearestTickIndex <= 130 && nearestTickIndex > 110) {
    		nearestTickIndex = 120;
    	} else if (nearestTickIndex <= 139 && nearestTickIndex > 130) {
    		nearestTickIndex = 139;
    	}
    	return nearestTickIndex;
    }

    /**
     * Only the spacing changes, so afterwards every index maps to a different x in draw and
     * getNearestTickCoordinate.
     */
    void setTickCount(final int tickCount) {
    	final float barLength = mRightX - mLeftX;
        mNumSegments = tickCount - 1;
        mTickDistance = barLength / mNumSegments;
     }

    /**
     * Puts a vertical mark at the start of each segment plus one at mRightX.
     */
    private void drawTicks(final Canvas canvas) {
        for (int i = 0; i < mNumSegments; i++) {
        	final float x = i * mTickDistance + mLeftX;
            canvas.drawLine(x, mTickStartY, x, mTickEndY, mPaint);
        }
        canvas.drawLine(mRightX, mTickStartY, mRightX, mTickEndY, mPaint);
    }
}
