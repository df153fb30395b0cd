/*
 * Shows tags as padded chips with a shaped background in wrapped rows; each chip opens the tag's
 * news list through the nested PersonalTagClickListener, which AutoTextViewDetails and
 * AutoTextViewPersonal2 reuse. setTags converts the spacing to pixels, stores the tags and starts
 * a Timer whose task posts layoutTags to the UI thread every second, so the chips are rebuilt from
 * the current width each time. A pass stops at its second wrap: it keeps at most two rows and
 * drops the tags that would need a third. Detaching cancels the timer, and reattaching restarts it
 * from the stored tags.
 */
package com.lanratix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.beans.news.NewsTagBean;
import com.lanratix.news.TagActivity;
import com.lanratix.util.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AutoTextViewPersonal extends LinearLayout {

	Context context;
	Timer timer;
	private List<NewsTagBean> tags = null;
	/**
	 * Pixel defaults, used until setTags replaces all four with 10, 1, 15 and 10 dp converted by
	 * AppUtils.dip2px.
	 */
	private int rightMargin = 20;
	private int topMargin = 20;
	private int horizontalPadding = 20;
	private int verticalPadding = 20;
	
	/**
	 * Private and never reassigned, so the two-row limit always applies.
	 */
	private boolean collapseOnOverflow = true; 
	/**
	 * Cleared at the start of each pass, so every timer pass may wrap once before it collapses.
	 */
	private boolean overflowed = false;

	public AutoTextViewPersonal(Context context) {
		super(context);
		this.context = context;
	}

	public AutoTextViewPersonal(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoTextViewPersonal(Context context, AttributeSet attrs,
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
		// reset overflow on new tags
		overflowed = false;
		final Runnable r = new Runnable() {
			public void run() {
				layoutTags();
			}
		};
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
		// The first pass runs after 10 ms, then one each second; the task only posts, because
		// TimerTask runs on the Timer's thread and views must be changed on the UI thread.
		timer.schedule(task, 10, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timer == null && tags != null) {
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
		overflowed = false;

		/* available width, that is view width minus padding */
		final int width = this.getMeasuredWidth() - this.getPaddingRight()
				- this.getPaddingLeft();

		int remainWidth = width;
		final LayoutInflater inflater = LayoutInflater.from(context);
		final Paint p = new Paint();
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(-2, -2));
		textView.setSingleLine(true);

		textView.setTextSize(16f);
		textView.setTextColor(Color.parseColor("#8D8D8D"));

		// 居中
		textView.setGravity(Gravity.CENTER);
		
		// The measuring view gets the same padding and background as the chips, so paddingWidth
		// below matches a real chip's left and right padding.
		textView.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);
		textView.setBackgroundResource(R.drawable.shape_label_bg);

		int paddingWidth = textView.getCompoundPaddingLeft()
				+ textView.getCompoundPaddingRight();

		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(-2, -2);
		// Every chip carries this right margin, which the loop subtracts from the space left after
		// each tag.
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
			//文字宽度
			txtWidth = p.measureText(tag.getTagname()) + paddingWidth;

			// Example with width 600 and a 30 px margin: a 150-wide chip fits and leaves (int)(600
			// - 150 + 0.5) - 30 = 420; a later 450-wide chip does not fit, since 420 > 450 fails.
			if (remainWidth > txtWidth) { /* fit to current row */
				addTagView(inflater, newRowLayout, params, tag, false);
			} else /* create new row */
			{
				// Reached on the second wrap of this pass; the remaining tags are not shown, and
				// the last row is still finished after the loop.
				if (collapseOnOverflow && overflowed) {
					break;
				}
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
				
				// Set after the new row is added, so this row is kept and only the next wrap
				// breaks.
				overflowed = true;
			}
			// 更新剩余宽度
			remainWidth = (int) (remainWidth - txtWidth + 0.5f);
			remainWidth -= rightMargin;
		}
		resetLastTagParams(newRowLayout);
	}

	/**
	 * Called on each row as it is closed, giving its last chip margin-free params so no right
	 * margin trails the row; on an empty row getChildAt(-1) returns null and is skipped.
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
		addItemview.setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);

		addItemview.setBackgroundResource(R.drawable.shape_label_bg);

		// Every call here passes false; true would leave the chip blank and without a click
		// listener.
		if (!isHiddenTagname) {
			addItemview.setText(tag.getTagname());
			addItemview.setOnClickListener(new PersonalTagClickListener(this, tag));
		}

		root.addView(addItemview, params);
	}

	/**
	 * Opens the tag's news list, as the news screens' tag chips do; the tag chips of the other
	 * AutoTextViews use it too.
	 */
	static class PersonalTagClickListener implements View.OnClickListener {
		private final View view;
		private final NewsTagBean tag;

		PersonalTagClickListener(View view, NewsTagBean tag) {
			this.view = view;
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			// Started from the clicked view's context with the tag id, a fixed TYPE of 1 and the
			// tag name as TITLE.
			Intent intent = new Intent(view.getContext(), TagActivity.class);
			intent.putExtra("TAGID", tag.getTagid());
			intent.putExtra("TYPE", 1);
			intent.putExtra("TITLE", tag.getTagname());
			view.getContext().startActivity(intent);
		}
	}
}
