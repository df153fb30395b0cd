/*
 * Shows a list of tag names as wrapped rows of plain text, where each name opens the tag's screen
 * through AutoTextViewPersonal.PersonalTagClickListener. The list's first name and any name that
 * starts a new row are shown bare; every other name is led by a comma and spaces. startRolling
 * stores the tags and colour and starts a Timer whose task posts layoutTags to the UI thread every
 * second, so the rows are rebuilt from scratch with the view's current measured width. Detaching
 * cancels and clears the timer, and reattaching restarts it from the stored tags.
 */
package com.lanratix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.beans.news.NewsTagBean;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AutoTextViewDetails extends LinearLayout {

	Context context;
	Timer timer;
	final int minWidth = 0;
	/**
	 * Used as raw pixels for the top margin of every row after the first.
	 */
	final int topMargin = 20; /* top margin between rows */
	private int scrollPosition = 0;
	boolean running = true;
	/**
	 * Parsed by Color.parseColor on every pass, so it must be a colour string that method accepts,
	 * such as "#FFFFFF", or the pass throws.
	 */
	private String textColor = "#FFFFFF";
	private List<NewsTagBean> tags = null;

	public AutoTextViewDetails(Context context) {
		super(context);
		this.context = context;
	}

	public AutoTextViewDetails(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoTextViewDetails(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void startRolling(List<NewsTagBean> tags, String textColor) {
		this.tags = tags;
		this.textColor = textColor;
		final Runnable r = new Runnable() {
			public void run() {
				layoutTags();
			}
		};
		// Cancelling the old timer first keeps one timer per view when startRolling is called
		// again.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
					//在主线程中运行  
					post(r);
			}
		};
		// The first pass runs after 10 ms, then one runs each second; TimerTask runs on the
		// Timer's own thread, hence post.
		timer.schedule(task, 10, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a timer cleared by onDetachedFromWindow is restarted, and only once tags have been
		// set.
		if (tags != null && timer == null) {
			startRolling(tags, textColor);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	// 布局规则-每个Tag后必须同行接一个空格，单个Tag可以换行，但是单个Tag不可以跨行
	public void layoutTags() {
		/* cleanup children */
		this.removeAllViews();

		/* available width, that is view width minus padding */
		final int width = this.getMeasuredWidth() - this.getPaddingRight()
				- this.getPaddingLeft();

		int remainWidth = width;

		final LayoutInflater inflater = LayoutInflater.from(context);
		final Paint p = new Paint();
		// Never added to the layout; it only gives the pixel text size for 13 sp and the compound
		// padding used to measure each name.
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(-2, -2));
		textView.setSingleLine(true);

		// 13sp
		textView.setTextSize(13f);
		textView.setTextColor(Color.parseColor(textColor));

		// 居中
		textView.setGravity(Gravity.CENTER);

		int paddingWidth = textView.getCompoundPaddingLeft()
				+ textView.getCompoundPaddingRight();

		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(-2, -2);

		p.setTextSize(textView.getTextSize());

		// 创建新行
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(linearLayout);
		// The first row is added with no top margin before any tag is placed, so an empty list
		// still leaves one empty row.
		LinearLayout newRowLayout = (LinearLayout) linearLayout;

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
		rowParams.setMargins(0, topMargin, 0, 0);

		for (int i = 0; i < tags.size(); i++) {
			NewsTagBean tag = tags.get(i);
			if (tag.getTagname() == null) {
				continue;
			}
			float txtWidth; /* text width */
			//文字宽度
			if (i == 0) {
				txtWidth = p.measureText(tag.getTagname()) + paddingWidth;
			}else {
				txtWidth = p.measureText(",    " + tag.getTagname()) + paddingWidth;
			}
			// Strict comparison: a name exactly as wide as the space left wraps. Example: width
			// 300, names 120 then 200 wide: 300 > 120 fits, leaving (int)(300 - 120 + 0.5) = 180;
			// 180 > 200 fails, so a new row starts with 300 and leaves 100.
			if (remainWidth > txtWidth) { /* fit to current row */
				addTagView(i, inflater, newRowLayout, params, tag);
			} else /* create new row */
			{
				// 修改最后一个Tag的行布局
				resetLastTagParams(newRowLayout);
				// 增加新行
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(rowParams);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				newRowLayout = (LinearLayout) linearLayout;
				// 设置新行--单个Tag,也只和剩余宽度在同一行
				addTagView(-2, inflater, newRowLayout, params, tag);
				this.addView(newRowLayout);
				// 重置剩余宽度
				remainWidth = width;
			}
			// 更新剩余宽度
			remainWidth = (int) (remainWidth - txtWidth + 0.5f);
			remainWidth += 0;
		}
		resetLastTagParams(newRowLayout);
	}

	/**
	 * For an empty row getChildAt(-1) returns null, which the check skips.
	 */
	private void resetLastTagParams(final ViewGroup last) {
		TextView tv = (TextView) last.getChildAt(last.getChildCount() - 1);
		if (tv != null) {
			tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		}
	}

	private void addTagView(int position, LayoutInflater inflater,
			ViewGroup root, LinearLayout.LayoutParams params, NewsTagBean tag) {
		TextView addItemview = new TextView(context);
		addItemview.setLayoutParams(new LayoutParams(-2, -2));
		addItemview.setSingleLine(true);

		// 13sp
		addItemview.setTextSize(13f);
		addItemview.setTextColor(Color.parseColor(textColor));

		// 居中
		addItemview.setGravity(Gravity.CENTER);
		// Positions 0 and -2 get the bare name; any other index gets the comma prefix.
		if(position == 0){
			addItemview.setText(tag.getTagname());
		}else if (position == /*在上层的方法传入的行内位置已经是单个成行*/-2) {
			addItemview.setText(tag.getTagname());
		}else {
			addItemview.setText(",    " + tag.getTagname());
		}
		addItemview.setOnClickListener(new AutoTextViewPersonal.PersonalTagClickListener(this, tag));
		root.addView(addItemview, params);
	}
}
