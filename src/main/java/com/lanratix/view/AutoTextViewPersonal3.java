/*
 * Shows tags as selectable chips in wrapped rows with no row limit, rebuilt each second from a
 * Timer like the other AutoTextViews. A chip's selected state and text colour follow its tag's
 * selected field, where "1" means selected. Tapping a chip flips that field in the stored list,
 * recolours the chip at once and passes the whole list to the OnTagsChangeListener given to
 * setTags. Because the choice is stored in the tag objects, each rebuild redraws the same
 * selection.
 */
package com.lanratix.view;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.lanratix.util.AppUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi") public class AutoTextViewPersonal3 extends LinearLayout{
	
	private Context context;
	/**
	 * Package-private so TagSelectClickListener can read the tag that a chip's index points to.
	 */
	List<NewsTagBean> tags;
	Timer timer;
	private int rightMargin = 20;
	private int topMargin = 20;
	private int horizontalPadding = 20;
	private int verticalPadding = 20;
	boolean running=true;
	/**
	 * Set by setTags and called on every tap without a null check, so callers whose chips can be
	 * tapped must pass a listener.
	 */
	OnTagsChangeListener listener = null;

	public AutoTextViewPersonal3(Context context) {
		super(context);
		this.context = context;
	}

	public AutoTextViewPersonal3(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AutoTextViewPersonal3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts with both the stored tags and the stored listener after a detach has cleared
		// the timer.
		if (timer == null && tags != null) {
			setTags(tags, listener);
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

	public void setTags(List<NewsTagBean> tags, OnTagsChangeListener listener) {
		this.listener = listener;
		// Pixel values replace the 20 px defaults before the first pass, which runs 10 ms later on
		// the UI thread.
		horizontalPadding = AppUtils.dip2px(context, 10.0f);
        verticalPadding = AppUtils.dip2px(context, 1.0f);
        topMargin = AppUtils.dip2px(context, 15.0f);
        rightMargin = AppUtils.dip2px(context, 10.0f);
        
		this.tags = tags;
		final Runnable r = new Runnable() {
			public void run(){
				layoutTags();
			}
		};
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		TimerTask task = new TimerTask(){
			@Override
			public void run(){
					//在主线程中运行  
		        	post(r);
			}
		};
		timer.schedule(task, 10, 1000);
	}
	
	//布局规则-每个Tag后必须同行接一个空格，单个Tag可以换行，但是单个Tag不可以跨行
	public void layoutTags(){
		/*cleanup children*/
		this.removeAllViews();
		
		/*available width, that is view width minus padding*/
		final int width = this.getMeasuredWidth() - this.getPaddingRight() - this.getPaddingLeft();
		
		int remainWidth = width;
		final LayoutInflater inflater = LayoutInflater.from(context);
		final Paint p = new Paint();
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(-2, -2));
		textView.setSingleLine(true);
		
		textView.setTextSize(16f);
		textView.setTextColor(Color.parseColor("#8D8D8D"));
		
		//居中
		textView.setGravity(Gravity.CENTER);

		// 设置水平和垂直的间距
		textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		// The measuring view takes the selector background too, so paddingWidth matches a real
		// chip.
		textView.setBackgroundResource(R.drawable.selector_lable_bg);

		int paddingWidth = textView.getCompoundPaddingLeft() +
				textView.getCompoundPaddingRight();

		LinearLayout.LayoutParams params = null;
		params = new LinearLayout.LayoutParams(-2, -2);
		// Each chip has this right margin; the loop subtracts it from the space left after each
		// tag.
		params.setMargins(0, 0, rightMargin, 0);
		p.setTextSize(textView.getTextSize());


		//创建新行
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(linearLayout);
		LinearLayout newRowLayout = (LinearLayout)linearLayout;

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
		rowParams.setMargins(0, topMargin, 0, 0);

		for (int i = 0; i < tags.size(); i ++){
			NewsTagBean tag = tags.get(i);
			if (tag.getTagname() == null) {
				continue;
			}
			float txtWidth; /*text width*/
			txtWidth = p.measureText(tag.getTagname()) + paddingWidth;

			// Strict test: with width 400 and margin 20, a 180-wide chip leaves (int)(400 - 180 +
			// 0.5) - 20 = 200, and a chip exactly 200 wide then starts a new row.
			if(remainWidth > txtWidth) /*fit to current row*/
			{
				// The list index i, not the position in the row, goes to the chip so its listener
				// finds the same tag; skipped null names leave gaps but keep the indexes aligned.
				addTagView(i, inflater, newRowLayout, params, tag, false);
			}
			else /*create new row*/
			{
				//修改最后一个Tag的行布局
				resetLastTagParams(newRowLayout);
				//增加新行
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(rowParams);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				newRowLayout = (LinearLayout) linearLayout;
				//设置新行--单个Tag,也只和剩余宽度在同一行
				addTagView(i, inflater, newRowLayout, params , tag, false);
				this.addView(newRowLayout);
				//重置剩余宽度
				remainWidth = width;
			}
			//更新剩余宽度
			remainWidth = (int)(remainWidth - txtWidth + 0.5f);
			remainWidth -= rightMargin;
		}
		resetLastTagParams(newRowLayout);
	}


	/**
	 * Closes each row by giving its last chip margin-free params; an empty row yields null from
	 * getChildAt(-1), which is skipped.
	 */
	private void resetLastTagParams(final ViewGroup last){
		TextView tv = (TextView) last.getChildAt(last.getChildCount() - 1);
		if (tv != null) {
			tv.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		}
	}

	private void addTagView(int position, LayoutInflater inflater, ViewGroup root, LayoutParams params, NewsTagBean tag, boolean isHiddenTagname) {
		TextView addItemview = new TextView(context);
		addItemview.setLayoutParams(new LayoutParams(-2, -2));
		addItemview.setSingleLine(true);
		
		addItemview.setTextSize(16f);
		addItemview.setTextColor(Color.parseColor("#8D8D8D"));

		//居中
		addItemview.setGravity(Gravity.CENTER);

		// 设置水平和垂直的间距
		addItemview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

		addItemview.setBackgroundResource(R.drawable.selector_lable_bg);
		
		if (!isHiddenTagname) {
			addItemview.setText(tag.getTagname());
			// getSelected must not be null; any value other than "1" shows as unselected.
			if (tag.getSelected().equals("1")) {
				addItemview.setSelected(true);
				addItemview.setTextColor(Color.parseColor("#FFFFFF"));
			}else {
				addItemview.setSelected(false);
				addItemview.setTextColor(Color.parseColor("#8D8D8D"));
			}
			// A new listener per chip on each pass, bound to this view, the chip and its list
			// index.
			addItemview.setOnClickListener(new TagSelectClickListener(AutoTextViewPersonal3.this, addItemview, position));
		}
		
		root.addView(addItemview, params);
	}

	/**
	 * Receives the same list object whose tag was just changed in place.
	 */
	public interface OnTagsChangeListener{
		void onTagsChanged(List<NewsTagBean> listTag);
	}

	/**
	 * Toggles a tag's selection ("1" selected, "0" not), recolours its chip as addTagView does
	 * and reports the changed list.
	 */
	static class TagSelectClickListener implements View.OnClickListener {
		private final AutoTextViewPersonal3 view;
		private final TextView chip;
		private final int index;

		TagSelectClickListener(AutoTextViewPersonal3 view, TextView chip, int index) {
			this.view = view;
			this.chip = chip;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Example: a tag at "0" becomes "1", with its chip selected and white; a second tap
			// sets "0" and grey again.
			NewsTagBean tag = view.tags.get(index);
			boolean selected = !tag.getSelected().equals("1");
			tag.setSelected(selected ? "1" : "0");
			// Updated here because the next rebuild may be up to a second away.
			chip.setSelected(selected);
			chip.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#8D8D8D"));
			view.listener.onTagsChanged(view.tags);
		}
	}
}
