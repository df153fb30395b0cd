/*
 * Runs the second registration step: it reads the phone number from the PHONENUMBER intent extra
 * and asks for the SMS code and a password. It then sends all three to UserSession.register. A
 * show-password toggle switches the password field between plain and masked text.
 * RegistValidateHandler ends the pending state on every reply and shows a toast when the reply
 * carries an error text.
 */
package com.lanratix.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.utils.PageStatHelper;
import com.lanratix.utils.UserSession;

public class RegisttActivity2 extends BaseActivity {

    private TextView            sendedTv;
    LinearLayout                showPasswordLayout;
    private EditText            validateEdit;
    EditText                    passwordEdit;
    private Button              submitButton;
    private String              phoneNumber;
    private Handler             handler;
    /**
     * True from the register call until RegistValidateHandler receives any message.
     */
    private boolean             submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registt2);
        initToolbar();
        bindListeners();
        initHandler();
    }


    /**
     * 初始化布局
     */
    private void initToolbar() {
        sendedTv = (TextView) findViewById(R.id.regist2_sended_tv);
        showPasswordLayout = (LinearLayout) findViewById(R.id.regist2_show_password_linear);
        validateEdit = (EditText) findViewById(R.id.regist2_message_validate_et);
        passwordEdit = (EditText) findViewById(R.id.regist2_password_et);
        submitButton = (Button) findViewById(R.id.regist2_button);
    }


    /**
     * 监视器
     */
    private void bindListeners() {
        showPasswordLayout.setOnClickListener(new ShowPasswordClickListener(this));
        submitButton.setOnClickListener(new RegistSubmitClickListener(this));
    }


    /**
     * 初始化 handler
     */
    private void initHandler() {
        handler = new RegistValidateHandler();
        // Read once here, so the sent notice and the register call use the same number.
        phoneNumber = getIntent().getStringExtra("PHONENUMBER");
        sendedTv.setText(String.format(getString(R.string.regist_validate_sended), phoneNumber));
        // Starts selected, which by ShowPasswordClickListener's rule means shown, so the first tap
        // masks the field.
        showPasswordLayout.setSelected(true);
    }


    /**
     * 提交
     */
    final void submit() {
        // The SMS code needs at least 6 characters: "12345" fails and "123456" passes.
        if (TextUtils.isEmpty(validateEdit.getText()) || validateEdit.getText().length()<6) {
            Toast.makeText(RegisttActivity2.this, getString(R.string.regist_photo_validate_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            Toast.makeText(RegisttActivity2.this, getString(R.string.login_prompt_password_null), Toast.LENGTH_SHORT).show();
        } else {
            // Taps made while a register request is pending are dropped.
            if (!submitting) {
                submitting = true;
                PageStatHelper.showLoading(RegisttActivity2.this);
                // The phone number comes from the intent, not from a field on this screen.
                UserSession.register(RegisttActivity2.this, phoneNumber, passwordEdit.getText().toString(), validateEdit.getText().toString(), handler);
            }
        }
    }


    /**
     * 注册 handler
     */
    private class RegistValidateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This screen has no picture messages, so every reply, whatever its code, clears the
            // pending state.
            submitting = false;
            PageStatHelper.dismissLoading();
            switch (msg.what) {
                case -100:
                case -102:
                    if (msg.obj != null) {
                        Toast.makeText(RegisttActivity2.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Selected: the password is shown as typed; not selected: hidden. */
    static class ShowPasswordClickListener implements View.OnClickListener {
        private final RegisttActivity2 activity;

        ShowPasswordClickListener(RegisttActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Example: selected, so shown, becomes not selected and masked. A second tap brings it
            // back.
            boolean show = !activity.showPasswordLayout.isSelected();
            activity.showPasswordLayout.setSelected(show);
            activity.passwordEdit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back after the
            // last character.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
        }
    }

    static class RegistSubmitClickListener implements View.OnClickListener {
        private final RegisttActivity2 activity;

        RegistSubmitClickListener(RegisttActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submit();
        }
    }
}
