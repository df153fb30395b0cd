package com.lanratix.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.bp.PageStatistics;

/**
 * Text entry screen. The root, send button and text watcher listeners each receive this activity.
 */
public class InputActivity extends AppCompatActivity {
	
	EditText inputEditText;
	private TextView sendButton;
	
	TextView countText;
	private RelativeLayout rootLayout;
	
	String replyId;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_input);
		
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
		// The counter starts at zero; the format string takes an integer.
		countText.setText(String.format(getString(R.string.news_details_input_count), 0));
		
		// Null when the extra is absent.
		replyId = getIntent().getStringExtra("BEIHUIFUID");
		
		try {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus, and the catch swallows the
			// resulting exception, so hiding the keyboard is best effort.
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero animations, so closing shows no transition.
		overridePendingTransition(0, 0);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		PageStatistics.onPageEnd(this.getClass().getName());
		PageStatistics.onPause(this);
		
		// Hide the keyboard whenever the screen leaves the foreground.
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
}
