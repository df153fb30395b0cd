/*
 * Collects a free-text suggestion and an optional contact, then posts them to the feedback
 * endpoint. onCreate finds the views, makes the toolbar text a send button, attaches a character
 * counter to the suggestion box and fills in defaults. SubmitClickListener checks the input before
 * calling HttpClient.request with the activity's handler and a FeedbackCallback. The callback
 * posts what 0 to that handler, which toasts success and closes the screen; what -102 or -100
 * toasts a network error instead. ContentWatcher keeps the counter in step with the suggestion's
 * length.
 */
package com.lanratix.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity
{

    EditText suggestionEdit;

    EditText contactEdit;

    TextView countText;

    FeedBackHandler handler;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolbar();
        setListeners();
        initData();
    }

    private void initToolbar()
    {
        // toolbarRightText is not declared in this class, so it is a field inherited from
        // BaseActivity. Here it serves as the send button.
        toolbarRightText=(TextView)findViewById(R.id.toolbar_right_tv);

        suggestionEdit=(EditText)findViewById(R.id.feedback_suggestion_et);
        contactEdit=(EditText)findViewById(R.id.feedback_contact_information_et);
        countText=(TextView)findViewById(R.id.feedback_count_tv);
    }

    private void setListeners()
    {
        toolbarRightText.setOnClickListener(new SubmitClickListener(this));
        suggestionEdit.addTextChangedListener(new ContentWatcher(this));
    }

    private void initData()
    {
        toolbarRightText.setVisibility(View.VISIBLE);
        toolbarRightText.setText(getString(R.string.feedback_send));
        handler = new FeedBackHandler();
        // The counter starts at 0 here because ContentWatcher only runs on later edits.
        countText.setText(String.format(getString(R.string.feedback_count), 0));
        // When logged in, the contact box is prefilled with the stored mobile number. Null, empty
        // and the literal text "null" are all skipped, so the box never shows the word null.
        if (UserSession.isLogin(this) == true){
            String phone = UserSession.getUserInfo(this).getMobile();
            if(phone!=null&&!TextUtils.isEmpty(phone)&&!phone.equals("null")){
                contactEdit.setText(phone);
            }
        }
    }

    /**
     * Builds a multi-line block of guid, uid (only when logged in), device token and the API base
     * URL. The block replaces whatever is in the suggestion box and is also copied to the
     * clipboard.
     */
    private void copyDebugInfo(){
        StringBuilder builder = new StringBuilder();
        builder.append("guid:").append(AppUtils.getGuid(this));
        if(UserSession.isLogin(this))
            builder.append("\nuid:").append(UserSession.getUserInfo(this).getUid());
        builder.append("\ndevicetoken:").append(AppUtils.deviceToken)
                .append("\nbaseUrl:").append("https://api.example/we/api/");
        suggestionEdit.setText(builder.toString());
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(builder.toString());
    }

    public boolean isValidEmail(String email)
    {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    class FeedBackHandler extends Handler
    {
        private FeedBackHandler() {}

        @Override public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case -102:
                case -100:
                    Toast.makeText(FeedBackActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(FeedBackActivity.this, getString(R.string.feedback_send_success), Toast.LENGTH_SHORT).show();
                    FeedBackActivity.this.finish();
                    break;
            }
        }
    }

    /** Sends the suggestion and the contact (a phone number or an e-mail address, or none). */
    static class SubmitClickListener implements View.OnClickListener
    {
        private final FeedBackActivity activity;

        SubmitClickListener(FeedBackActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onClick(View v)
        {
            // Both fields are trimmed first, so a suggestion made only of spaces counts as empty
            // and is refused.
            String content = activity.suggestionEdit.getText().toString().trim();
            String contact = activity.contactEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content))
            {
                Toast.makeText(activity, activity.getString(R.string.feedback_content_null), Toast.LENGTH_SHORT).show();
            }
            else if (!TextUtils.isEmpty(contact) && !AppUtils.isPhoneNumber(contact) && !activity.isValidEmail(contact))
            {
                // Reached only when the contact is non-empty and neither AppUtils.isPhoneNumber
                // nor isValidEmail accepts it.
                Toast.makeText(activity, activity.getString(R.string.feedback_contact_error), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", content);
                // An empty contact passes the checks and is sent as an empty string.
                params.put("contact", contact);
                HttpClient.request(activity, "https://api.example/we/api/feedback", params, activity.handler, false, 1,
                        new FeedbackCallback(activity));
            }
        }
    }

    static class FeedbackCallback implements HttpClient.Callback
    {
        private final FeedBackActivity activity;

        FeedbackCallback(FeedBackActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onSuccess(String result)
        {
            // Success is routed through the handler, so the toast and finish happen in
            // handleMessage alongside the -102 and -100 cases.
            activity.handler.sendEmptyMessage(0);
        }
    }

    /** Shows how many characters the suggestion has. */
    static class ContentWatcher implements TextWatcher
    {
        private final FeedBackActivity activity;

        ContentWatcher(FeedBackActivity activity)
        {
            this.activity = activity;
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override public void afterTextChanged(Editable s)
        {
            // Counts the raw text with spaces included, so the number can differ from the length
            // of the trimmed content that is sent.
            activity.countText.setText(String.format(activity.getString(R.string.feedback_count), s.length()));
        }
    }
}
