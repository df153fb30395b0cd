/*
 * Asks for the SMS verification code and returns it to the caller. The field is capped at four
 * characters, and submit checks for exactly four.
 */
package com.lanratix.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

/**
 * Screen with a single code field: the 4-character SMS code goes back to the caller as "code".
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
		// The filter only caps the length; the exact-length check happens at submit.
		codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
	}
	private void findViews() {
		codeEdit = (EditText) findViewById(R.id.activity_sign_phone_edit);
	}

	static class SignCommitClickListener implements View.OnClickListener {
		private final SignActivity activity;

		SignCommitClickListener(SignActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String code = activity.codeEdit.getText().toString().trim();
			// A shorter entry such as "123" is refused with a toast and the screen stays open.
			if (code.length() != 4) {
				activity.showToast("请输入4位验证码");
				return;
			}
			// JoinGroupActivity reads this result under its request 99 and submits the sign-up
			// straight away.
			activity.setResult(RESULT_OK, new Intent().putExtra("code", code));
			activity.finish();
		}
	}
}
