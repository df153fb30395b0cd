package com.lanratix.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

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
        // setListeners dereferences the bound views, so initToolbar has to run first.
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

    public static boolean isValidUsername(String username){
        // The whole string must match: 2 to 15 characters drawn from the CJK range U+4E00 to
        // U+9FA5, ASCII letters, digits, underscore or hyphen. For example, "张三_01" passes, while
        // "a" and any 16-character name fail. A null username throws.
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

                    // Only messages with arg1 equal to 1 show a toast, and the toast carries the
                    // response's "message" field. JSON that cannot be parsed is only logged.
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

}
