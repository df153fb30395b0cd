package com.lanratix.sale;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

/**
 * Screen with a single code field; the commit listener handles submission.
 */
public class SignActivity extends BaseActivity {
	EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		findViews();
		initToolbar();
		initInputFilter();
		
	}
	private void initToolbar() {
		findViewById(R.id.activity_sign_commit).setOnClickListener(new SignCommitClickListener(this));
		
	}
	private void initInputFilter() {
		// Input is capped at four characters; longer pasted text is cut.
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
	}
	private void findViews() {
		codeEdit = (EditText) findViewById(R.id.activity_sign_phone_edit);
	}

}
