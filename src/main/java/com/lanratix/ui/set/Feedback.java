/*
 * Collects a feedback message plus an optional name and phone, and submits them through the Umeng
 * feedback agent. init restores the last name and phone from the "SET" preferences and opens the
 * agent's default conversation. The send button checks the message, then sendMsg pushes contact
 * info and the reply, syncs, and saves the name and phone back so the next visit is prefilled.
 * Touching the background hides the soft keyboard.
 */
package com.lanratix.ui.set;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.ui.base.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class Feedback extends BaseActivity implements View.OnClickListener , View.OnTouchListener {
	public ImageView imageView;
	public Button button;
	public Dialog dialog;
	public RelativeLayout layout2;
	public EditText edittext1, edittext2, edittext3;
	public BrandCarHTTPManger brandCarHTTPManger;
	public String userName = "", mobile = "", content = "";
	FeedbackAgent agent;
	private Conversation conversation;
	private String KEY_UMENG_CONTACT_INFO_PLAIN_TEXT = "plain";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		init();
	}

	/**
	 * The agent and conversation created here must exist before sendMsg runs, because it uses both
	 * without null checks.
	 */
	public void init() {
		SharedPreferences settings = getSharedPreferences("SET", 0);
		userName = settings.getString("fankuiName", "");
		mobile = settings.getString("fankuimobile", "");
		layout2 = (RelativeLayout) findViewById(R.id.feedbacklayout);
		layout2.setOnTouchListener(this);
		imageView = (ImageView) findViewById(R.id.feedback_imagechange);
		imageView.setOnClickListener(this);
		button = (Button) findViewById(R.id.feedback_button_right);
		button.setOnClickListener(this);
		edittext1 = (EditText) findViewById(R.id.feedback_edittext_serach);
		edittext2 = (EditText) findViewById(R.id.feedback_edittext2);
		edittext3 = (EditText) findViewById(R.id.feedback_edittext3);
		// Saved values are only applied when non-empty; otherwise the field keeps whatever the
		// layout gives it.
		if (userName.length() > 0) {
			edittext2.setText(userName);
		}
		if (mobile.length() > 0) {
			edittext3.setText(mobile);
		}
		agent = new FeedbackAgent(this);
		conversation = agent.getDefaultConversation();
		agent.sync();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Returning false leaves the touch unconsumed, so the layout's normal handling still runs
		// after the keyboard is hidden.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_imagechange:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.feedback_button_right:	
			content = edittext1.getText().toString();
			// An empty message shows a prompt and returns early, so the screen stays open and
			// nothing is sent.
			if (content == null || content.length() == 0) {
				Toast.makeText(getApplicationContext(), "请填写您的建议！", 100).show();
				return;
			}
			sendMsg();
			Toast.makeText(getApplicationContext(), "反馈成功，感谢您的反馈！", 100).show();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
			

		}
	}

	private void sendMsg() {		
		// Message, name and phone are joined with five spaces, e.g. message M, name N and phone P
		// give "M     N     P"; this one string is stored as the contact entry and also sent as
		// the reply.
		String contact = content + "     " + edittext2.getText().toString() + "     " + edittext3.getText().toString();
		UserInfo userInfo = agent.getUserInfo();
		// Existing user info and its contact map are reused when present, so other keys already in
		// them are kept and only these three are overwritten.
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		Map<String, String> contactInfo = userInfo.getContact();
		if (contactInfo == null) {
			contactInfo = new HashMap<String, String>();
		}
		contactInfo.put(KEY_UMENG_CONTACT_INFO_PLAIN_TEXT, contact);// 联系方式
		contactInfo.put("gender", "male");
		contactInfo.put("age_group", "1");
		userInfo.setContact(contactInfo);

		agent.setUserInfo(userInfo);

		conversation.addUserReply(contact);

		agent.sync();

		// remember the entered name and phone for the next feedback
		userName = edittext2.getText().toString();
		mobile = edittext3.getText().toString();
		SharedPreferences settings = getSharedPreferences("SET",0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("fankuiName", userName);
		editor.putString("fankuimobile", mobile);
		editor.commit();
	}
	

	

}
