/*
 * Lets the user pick one of five text sizes, indexed 0 to 4, and stores the pick only when OK is
 * pressed. The saved index is read at start into both savedSizeIndex and selectedSize. Each option
 * listener changes selectedSize and repaints the options through highlightSize, and the OK
 * listener compares the two fields to decide whether to save and report. Tapping the root layout
 * or pressing back leaves the stored size untouched.
 */
package com.lanratix.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.util.AppUtils;
import com.lanratix.bp.PageStatistics;

public class TextSizeActivity extends AppCompatActivity {
	private RelativeLayout rootLayout;
	private TextView sizeOption1;
	private TextView sizeOption2;
	private TextView sizeOption3;
	private TextView sizeOption4;
	private TextView sizeOption5;
	private TextView okText;
	/**
	 * Index stored when the screen opened; OK compares against it to detect a change.
	 */
	int savedSizeIndex;
	
	/**
	 * Current pick, 0 to 4, held only in memory until OK saves it.
	 */
	int selectedSize = 0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_text_size);
		initViews();
		setListeners();
		initData();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.activity_textsize_rela);
		sizeOption1 = (TextView) findViewById(R.id.activity_textsize_bottom_tv1);
		sizeOption2 = (TextView) findViewById(R.id.activity_textsize_bottom_tv2);
		sizeOption3 = (TextView) findViewById(R.id.activity_textsize_bottom_tv3);
		sizeOption4 = (TextView) findViewById(R.id.activity_textsize_bottom_tv4);
		sizeOption5 = (TextView) findViewById(R.id.activity_textsize_bottom_tv5);
		okText = (TextView) findViewById(R.id.activity_textsize_bottom_ok_tv);
	}

	private void setListeners() {
		rootLayout.setOnClickListener(new TextSizeRootClickListener(this));
		sizeOption1.setOnClickListener(new TextSizeOption1Listener(this));
		sizeOption2.setOnClickListener(new TextSizeOption2Listener(this));
		sizeOption3.setOnClickListener(new TextSizeOption3Listener(this));
		sizeOption4.setOnClickListener(new TextSizeOption4Listener(this));
		sizeOption5.setOnClickListener(new TextSizeOption5Listener(this));
		okText.setOnClickListener(new TextSizeOkListener(this));
	}

	private void initData() {
		// All three reads take the same stored value, so the pick starts equal to the saved index
		// and no result is sent unless it changes.
		savedSizeIndex = AppUtils.getSavedTextSize(this);
		selectedSize = AppUtils.getSavedTextSize(this);
		highlightSize(AppUtils.getSavedTextSize(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back discards the pick the same way a root tap does, without any animation.
		overridePendingTransition(0,0);
	}
	
	/**
	 * Paints every option black and then the one at index red, so exactly one is marked; an index
	 * outside 0 to 4 leaves all five black.
	 */
	private void highlightSize(int index) {
		sizeOption1.setTextColor(Color.parseColor("#000000"));
		sizeOption2.setTextColor(Color.parseColor("#000000"));
		sizeOption3.setTextColor(Color.parseColor("#000000"));
		sizeOption4.setTextColor(Color.parseColor("#000000"));
		sizeOption5.setTextColor(Color.parseColor("#000000"));          
		
		// Index 0 maps to sizeOption1, through index 4 to sizeOption5; the option listeners use
		// the same numbering.
		switch (index) {
		case 0:
			sizeOption1.setTextColor(Color.parseColor("#e9433e"));
			break;
		case 1:
			sizeOption2.setTextColor(Color.parseColor("#e9433e"));
			break;
		case 2:
			sizeOption3.setTextColor(Color.parseColor("#e9433e"));
			break;
		case 3:
			sizeOption4.setTextColor(Color.parseColor("#e9433e"));
			break;
		case 4:
			sizeOption5.setTextColor(Color.parseColor("#e9433e"));
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();

		PageStatistics.onPageStart(this.getClass().getName());
		PageStatistics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStatistics.onPageEnd(this.getClass().getName());
		PageStatistics.onPause(this);
	}

	/** Closes without a change. */
	static class TextSizeRootClickListener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeRootClickListener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Option n sets index n minus 1; the other four listeners follow the same pattern.
	 */
	static class TextSizeOption1Listener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOption1Listener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Only the field and the colours change; nothing is saved until OK.
			activity.selectedSize = 0;
			activity.highlightSize(0);
		}
	}

	static class TextSizeOption2Listener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOption2Listener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectedSize = 1;
			activity.highlightSize(1);
		}
	}

	static class TextSizeOption3Listener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOption3Listener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectedSize = 2;
			activity.highlightSize(2);
		}
	}

	static class TextSizeOption4Listener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOption4Listener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectedSize = 3;
			activity.highlightSize(3);
		}
	}

	static class TextSizeOption5Listener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOption5Listener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectedSize = 4;
			activity.highlightSize(4);
		}
	}

	/** A new pick is stored and returned as TEXTSIZE with result code 102. */
	static class TextSizeOkListener implements View.OnClickListener {
		private final TextSizeActivity activity;

		TextSizeOkListener(TextSizeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Example: with saved index 2, tapping the fourth option and then OK stores index 3
			// and sends it, because 3 differs from 2. Picking 2 again finishes with no result set,
			// so the caller sees RESULT_CANCELED.
			if (activity.selectedSize != activity.savedSizeIndex) {
				AppUtils.setTextSize(activity, activity.selectedSize);
				Intent intent = new Intent();
				intent.putExtra("TEXTSIZE", activity.selectedSize);
				// 102 is the code the caller must check before reading TEXTSIZE.
				activity.setResult(102, intent);
			}
			// Finishes in both cases, with no exit animation.
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}
}
