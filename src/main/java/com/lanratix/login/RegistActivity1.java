/*
 * Runs the first registration step: the user enters a phone number and the text in passwordEdit,
 * accepts the terms, and then asks UserSession for an SMS code. A picture code is requested as
 * soon as the screen is created. Later picture requests and the SMS request all reply to the same
 * RegistHandler. That handler shows error texts and new pictures, and it clears the submitting
 * flag that blocks repeat requests.
 */
package com.lanratix.login;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.personal.PersonalActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.PageStatHelper;
import com.lanratix.utils.UserSession;

public class RegistActivity1 extends BaseActivity {

    private Button          getValidateBtn;
    private ImageView       refreshImage,
                            validateImage;
    private EditText        phoneEdit,
                            passwordEdit;
    CheckBox                agreeCheck;
    private TextView        serviceTv;
    /**
     * Created in initHandler, the last step of onCreate, which also sends the first picture
     * request.
     */
    RegistHandler           handler;
    /**
     * True from the SMS request until the handler receives any message other than 100.
     */
    private boolean         submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist1);
        initToolbar();
        bindListeners();
        initHandler();
    }


    /**
     * 初始化布局
     */
    private void initToolbar() {
        getValidateBtn = (Button) findViewById(R.id.regist_get_validate_btn);
        refreshImage = (ImageView) findViewById(R.id.regist_change_validate_refresh_imgv);
        validateImage = (ImageView) findViewById(R.id.regist_photo_validate_imgv);
        phoneEdit = (EditText) findViewById(R.id.regist_phone_et);
        passwordEdit = (EditText) findViewById(R.id.regist_photo_password_et);
        agreeCheck = (CheckBox) findViewById(R.id.regist_agree_cb);
        serviceTv = (TextView) findViewById(R.id.regist_service_provision_tv);
    }


    /**
     * 监视器
     */
    private void bindListeners() {
        getValidateBtn.setOnClickListener(new GetValidateClickListener(this));
        refreshImage.setOnClickListener(new RegistValidateRefreshClickListener(this));
        validateImage.setOnClickListener(new RegistValidateImageClickListener(this));
        serviceTv.setOnClickListener(new ServiceProvisionClickListener(this));
        agreeCheck.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));
    }


    /**
     * 初始化 handler
     */
    private void initHandler() {
        handler = new RegistHandler();
        // Fetched at once, so the image is ready when the screen opens. Its reply arrives as 100,
        // which leaves submitting untouched.
        UserSession.requestValidateImage(handler);
    }


    /**
     * 提交
     */
    final void submit() {
        // One check covers both an empty and a malformed phone number, and both show the same
        // message.
        if (TextUtils.isEmpty(phoneEdit.getText()) || !AppUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            Toast.makeText(RegistActivity1.this, getString(R.string.login_phone_null), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdit.getText()) || passwordEdit.getText().length()<4) {
            Toast.makeText(RegistActivity1.this, getString(R.string.regist_photo_validate_null), Toast.LENGTH_SHORT).show();
        } else if (!agreeCheck.isChecked()) {
            Toast.makeText(RegistActivity1.this, getString(R.string.regist_service_provision_null), Toast.LENGTH_SHORT).show();
        } else {
            // A tap while a request is pending does nothing. RegistHandler clears the flag.
            if (!submitting) {
                submitting = true;
                PageStatHelper.showLoading(RegistActivity1.this);
                // Sends the phone number and the text of passwordEdit, and the reply goes to
                // handler.
                UserSession.requestSmsCode(RegistActivity1.this, phoneEdit.getText().toString(), passwordEdit.getText().toString(), handler);
            }
        }
    }


    /**
     * 注册 handler
     */
    class RegistHandler extends Handler {

        private RegistHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap;
            // Any message except the validate picture ends the pending state and hides the loading
            // view.
            if (msg.what != 100) {
                submitting = false;
                PageStatHelper.dismissLoading();
            }
            // -100 and -102 show their text, if there is one, as a long toast. 100 puts the bitmap
            // into the image view.
            switch (msg.what) {
                case -100:
                case -102:
                    if (msg.obj != null) {
                        Toast.makeText(RegistActivity1.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 100:
                    bitmap = (Bitmap) msg.obj;
                    validateImage.setImageBitmap(bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    static class GetValidateClickListener implements View.OnClickListener {
        private final RegistActivity1 activity;

        GetValidateClickListener(RegistActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The get-code button runs every submit check before any SMS request is made.
            activity.submit();
        }
    }

    /** A new picture code. */
    static class RegistValidateImageClickListener implements View.OnClickListener {
        private final RegistActivity1 activity;

        RegistValidateImageClickListener(RegistActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The picture arrives on the activity's handler as message 100.
            UserSession.requestValidateImage(activity.handler);
        }
    }

    /**
     * Gives the refresh icon the same behaviour as a tap on the picture.
     */
    static class RegistValidateRefreshClickListener extends RegistValidateImageClickListener {
        RegistValidateRefreshClickListener(RegistActivity1 activity) {
            super(activity);
        }
    }

    static class ServiceProvisionClickListener implements View.OnClickListener {
        private final RegistActivity1 activity;

        ServiceProvisionClickListener(RegistActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens ServerProvisionActivity, which shows the terms text, with
            // regist_service_provision as its title.
            PersonalActivity.open(activity, ServerProvisionActivity.class, R.string.regist_service_provision);
        }
    }

    /** The button looks active once the terms are accepted; submit() still checks them. */
    static class AgreeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final RegistActivity1 activity;

        AgreeCheckedChangeListener(RegistActivity1 activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            activity.getValidateBtn.setSelected(isChecked);
        }
    }
}
