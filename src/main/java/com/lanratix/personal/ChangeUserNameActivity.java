/*
 * Lets the user choose a new nickname. The confirm button's listener checks the text against
 * isValidUsername; if it passes, the listener posts it with HttpClient.request, passing both the
 * activity's handler and a ChangeNameCallback. On success the callback writes the name into the
 * stored user and closes the screen. The handler reacts only to messages whose what is -102 or
 * -100: when arg1 is 1, it toasts the "message" field of the JSON carried in obj. The handler is
 * created in onCreate, so it exists before the first click can reach the listener.
 */
package com.lanratix.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.http.HttpClient;
import com.lanratix.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserNameActivity extends BaseActivity
{
    private Button confirmButton;

    EditText usernameEdit;

    ChangeUserNameHandler handler;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        initToolbar();
        setListeners();
        initHandler();

    }

    private void initToolbar()
    {
        usernameEdit=(EditText)findViewById(R.id.change_username_et);
        confirmButton=(Button)findViewById(R.id.change_username_btn);

    }

    private void setListeners()
    {
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    private void initHandler()
    {
        handler = new ChangeUserNameHandler();
    }

    /**
     * Matches the whole string, so every character must fit: 2 to 15 characters, each a letter,
     * digit, underscore, hyphen or a character from U+4E00 to U+9FA5. "ab_1" passes, "a" is too
     * short, a 16-character name is too long, and "a b" fails on the space.
     */
    public static boolean isValidUsername(String username){
        String regex="[\\u4E00-\\u9FA5a-zA-Z0-9_\\-]{2,15}";
        Pattern p = Pattern.compile(regex);
        return Pattern.matches(regex,username);
    }

    class ChangeUserNameHandler extends Handler
    {
        private ChangeUserNameHandler() {}

        @Override public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case -102:
                case -100:

                    // The toast appears only when arg1 is 1. Its text is the reply's "message"
                    // field, or an empty string when that field is absent, because optString is
                    // used. A reply that is not JSON is only logged and nothing is shown.
                    if (msg.arg1 == 1)
                    {
                        String response = msg.obj.toString();
                        if (null != response)
                        {
                            try
                            {
                                JSONObject root = new JSONObject(response);
                                Toast.makeText(ChangeUserNameActivity.this, root.optString("message"), Toast.LENGTH_LONG).show();
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

            }
        }
    }

    /** Sends a name that passes isValidUsername; the server may still refuse it (its message is shown). */
    static class ConfirmClickListener implements View.OnClickListener
    {
        private final ChangeUserNameActivity activity;

        ConfirmClickListener(ChangeUserNameActivity activity)
        {
            this.activity = activity;
        }

        @Override public void onClick(View v)
        {
            String nickname = activity.usernameEdit.getText().toString();
            if (!isValidUsername(nickname))
            {
                Toast.makeText(activity, activity.getString(R.string.change_username_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("nickname", nickname);
            // The activity's handler goes with the request so that its -102 and -100 messages can
            // be toasted. The callback is given the checked nickname because it stores that value,
            // not anything read from the reply.
            HttpClient.request(activity, "https://api.example/we/api/changename", params, activity.handler, false, 1,
                    new ChangeNameCallback(activity, nickname));
        }
    }

    /** The name is taken: the stored user gets it, and the screen closes. */
    static class ChangeNameCallback implements HttpClient.Callback
    {
        private final ChangeUserNameActivity activity;
        private final String nickname;

        ChangeNameCallback(ChangeUserNameActivity activity, String nickname)
        {
            this.activity = activity;
            this.nickname = nickname;
        }

        @Override public void onSuccess(String result)
        {
            // Changes the cached user in place and saves it back, so later reads through
            // UserSession see the new nickname. The nickname status is stored as the literal "1".
            UserInfoBean user = UserSession.getUserInfo(activity);
            user.setNickname(nickname);
            user.setNicknameStatus("1");
            UserSession.saveUserInfo(activity, user);
            activity.finish();
        }
    }
}
