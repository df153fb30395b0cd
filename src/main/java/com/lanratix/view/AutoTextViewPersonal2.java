/*
 * Shows tags as padded chips in as many wrapped rows as the width needs, each chip opening the
 * tag's news list through AutoTextViewPersonal.PersonalTagClickListener. setTags converts the
 * spacing from dp, stores the list and starts a Timer that posts layoutTags to the UI thread every
 * second, so all chips are rebuilt from scratch with the current measured width. Unlike
 * AutoTextViewPersonal there is no row limit: every tag with a name is placed.
 * onDetachedFromWindow stops the timer, and onAttachedToWindow restarts it from the stored tags.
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

import com.lanratix.R;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.util.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AutoTextViewPersonal2 extends LinearLayout {

	Context context;
	private List<NewsTagBean> tags = null;
	/**
	 * Pixel defaults, used until setTags sets 10, 1, 15 and 10 dp through AppUtils.dip2px.
	 */
	private int rightMargin = 20;
	private int topMargin = 20;
	private int horizontalPadding = 20;
	private int verticalPadding = 20;
	Timer timer;

	public AutoTextViewPersonal2(Context context) {
		super(context);
		this.context = context;
	}

	public AutoTextViewPersonal2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoTextViewPersonal2(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void setTags(List<NewsTagBean> tags) {
		horizontalPadding = AppUtils.dip2px(context, 10.0f);
        verticalPadding = AppUtils.dip2px(context, 1.0f);
        topMargin = AppUtils.dip2px(context, 15.0f);
        rightMargin = AppUtils.dip2px(context, 10.0f);
        
		this.tags = tags;
		final Runnable r = new Runnable() {
			public void run() {
				layoutTags();
			}
		};
		// Cancelling the old timer keeps a single timer per view when setTags is called again with
		// new tags.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 在主线程中运行
				post(r);
			}
		};
		// The first pass runs after 10 ms, then every 1000 ms; TimerTask runs off the UI thread,
		// hence post.
		timer.schedule(task, 10, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a timer cleared on detach is restarted, and only once tags were given.
		if (tags != null && timer == null) {
			setTags(tags);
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
		// A measuring view that is never added: it gives the pixel size of 16 sp text and the
		// chip's left plus right padding for paddingWidth.
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(-2, -2));
		textView.setSingleLine(true);

		textView.setTextSize(16f);
		textView.setTextColor(Color.parseColor("#8D8D8D"));

		// 居中
		textView.setGravity(Gravity.CENTER);
		
		textView.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);
		textView.setBackgroundResource(R.drawable.shape_label_bg);

		int paddingWidth = textView.getCompoundPaddingLeft()
				+ textView.getCompoundPaddingRight();

		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(0, 0, rightMargin, 0);
		
		p.setTextSize(textView.getTextSize());

		// 创建新行
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(linearLayout);
		LinearLayout newRowLayout = (LinearLayout) linearLayout;

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
		rowParams.setMargins(0, topMargin, 0, 0);

		for (int i = 0; i < tags.size(); i++) {
			NewsTagBean tag = tags.get(i);
			if (tag.getTagname() == null) {
				continue;
			}
			float txtWidth; /* text width */
			// 文字宽度
			txtWidth = p.measureText(tag.getTagname()) + paddingWidth;

			// A chip fits only if it is strictly narrower than the space left. Example with width
			// 500 and margin 20: a 200-wide chip leaves (int)(500 - 200 + 0.5) - 20 = 280; a
			// 300-wide chip then wraps, and the new row leaves 500 - 300 - 20 = 180.
			if (remainWidth > txtWidth) { /* fit to current row */
				addTagView(inflater, newRowLayout, params, tag, false);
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
				addTagView(inflater, newRowLayout, params, tag, false);
				this.addView(newRowLayout);
				// 重置剩余宽度
				remainWidth = width;
			}
			// 更新剩余宽度
			remainWidth = (int) (remainWidth - txtWidth + 0.5f);
			remainWidth -= rightMargin;
		}
		resetLastTagParams(newRowLayout);
	}

	/**
	 * Run on each row as it is closed: the last chip gets margin-free params so no right margin
	 * trails the row; on an empty row getChildAt(-1) returns null and is skipped.
	 */
	private void resetLastTagParams(final ViewGroup last) {
		TextView tv = (TextView) last.getChildAt(last.getChildCount() - 1);
		if (tv != null) {
			tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		}
	}

	private void addTagView(LayoutInflater inflater, ViewGroup root,
			LayoutParams params, NewsTagBean tag, boolean isHiddenTagname) {
		TextView addItemview = new TextView(context);
		addItemview.setLayoutParams(new LayoutParams(-2, -2));
		addItemview.setSingleLine(true);

		addItemview.setTextSize(16f);
		addItemview.setTextColor(Color.parseColor("#8D8D8D"));

		// 居中
		addItemview.setGravity(Gravity.CENTER);
		addItemview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		addItemview.setBackgroundResource(R.drawable.shape_label_bg);
		
		// Every call here passes false; true would leave the chip blank and not clickable.
		if (!isHiddenTagname) {
			addItemview.setText(tag.getTagname());
			// Clicks use the shared listener, which takes its context from this view.
			addItemview.setOnClickListener(new AutoTextViewPersonal.PersonalTagClickListener(AutoTextViewPersonal2.this, tag));
		}

		root.addView(addItemview, params);
	}
}
