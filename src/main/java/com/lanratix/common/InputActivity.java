/*
 * Shows a text box for a reply and returns the trimmed text to the caller through the activity
 * result. onCreate finds the views, wires the listeners and then seeds the counter and reads the
 * reply id, so each step relies on fields set by the one before. The three listener classes reach
 * back into the activity's package-private fields. A tap on the root layout closes without setting
 * a result, and the keyboard is hidden both on start and on pause.
 */
package com.lanratix.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.bp.PageStatistics;

public class InputActivity extends AppCompatActivity {
	
	EditText inputEditText;
	private TextView sendButton;
	
	TextView countText;
	private RelativeLayout rootLayout;
	
	/**
	 * Read from the BEIHUIFUID extra and sent back unchanged with the text; null when the caller
	 * gave none.
	 */
	String replyId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_input);
		
		// Must run first, because setListeners and initData use the views it finds.
		initViews();
		
		setListeners();
		
		initData();
	}
	
	private void initViews() {
		inputEditText = (EditText) findViewById(R.id.activity_input_et);
		sendButton = (TextView) findViewById(R.id.activity_input_send_btn);
		countText = (TextView) findViewById(R.id.activity_input_count_tv);
		rootLayout = (RelativeLayout) findViewById(R.id.activity_input_rela);
	}

	private void setListeners() {
		rootLayout.setOnClickListener(new RootClickListener(this));
		
		sendButton.setOnClickListener(new SendClickListener(this));
		
		inputEditText.addTextChangedListener(new InputTextWatcher(this));
	}
	
	private void initData() {
		// Fills the count string's placeholder with 0 until the first edit; afterTextChanged keeps
		// it current from then on.
		countText.setText(String.format(getString(R.string.news_details_input_count), 0));
		
		replyId = getIntent().getStringExtra("BEIHUIFUID");
		
		try {
			// getCurrentFocus() returns null when no view has focus; the catch swallows the
			// resulting exception so startup goes on.
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 for both animations closes the screen with no transition; the listeners that
		// call finish do the same.
		overridePendingTransition(0, 0);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPageEnd(this.getClass().getName());
		PageStatistics.onPause(this);
		
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		PageStatistics.onPageStart(this.getClass().getName());
		PageStatistics.onResume(this);
	}

	static class RootClickListener implements View.OnClickListener {
		private final InputActivity activity;

		RootClickListener(InputActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Finishing without setResult leaves the caller with RESULT_CANCELED, so no text is
			// returned.
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Returns the trimmed text as SUBMIT with the reply id as BEIHUIFUID, result code 101; empty
	 * text sends nothing.
	 */
	static class SendClickListener implements View.OnClickListener {
		private final InputActivity activity;

		SendClickListener(InputActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String text = activity.inputEditText.getText().toString().trim();
			// Text made only of spaces trims to empty, so the tap is ignored and the screen stays
			// open.
			if (TextUtils.isEmpty(text)) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("SUBMIT", text);
			intent.putExtra("BEIHUIFUID", activity.replyId);
			activity.setResult(101, intent);
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	static class InputTextWatcher implements TextWatcher {
		private final InputActivity activity;

		InputTextWatcher(InputActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts the untrimmed text: typing "  hi " shows 5, although the send button would
			// return "hi".
			activity.countText.setText(String.format(activity.getString(R.string.news_details_input_count), s.length()));
		}
	}
}
