/*
 * Runs the phone and password login screen: submit checks the form and starts a login through
 * UserSession, and the replies come back as messages on LoginHandler. The submitting flag and the
 * handler work together so that only one login is pending at a time. A reply of 101 switches the
 * form into a mode that also asks for a picture code. Other taps open the registration or feedback
 * screens, fetch a new picture code, or start a QQ or Weibo authorization. The result of that
 * authorization reaches PlatformAuthListener by way of onActivityResult.
 */
package com.lanratix.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.personal.FeedBackActivity;
import com.lanratix.personal.PersonalActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.PageStatHelper;
import com.lanratix.utils.UserSession;
import com.lanratix.share.ShareInitializer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity {

    private ScrollView      scrollView;
    private EditText        phoneEdit,
                            passwordEdit,
                            validateEdit;
    private Button          loginButton;
    private TextView        newAccountTv,
                            forgetTv;
    private ImageView       validateImage,
                            validateRefreshImage,
                            qqImage,
                            weiboImage;
    /**
     * Created in initHandler, which is the last step of onCreate. No tap can arrive before
     * onCreate returns, so every listener that reads this field finds it set. It is passed to
     * UserSession so that login and picture replies are handled here.
     */
    LoginHandler            handler;
    /**
     * validateRequired turns on after a 101 reply and stays on for the life of the screen. While
     * it is on, submit needs a code of at least 4 characters, and the flag is sent with the login.
     * submitting is true from the moment a login is sent until the handler receives any message
     * other than 100.
     */
    private boolean         validateRequired = false,
                            submitting = false;
    private RelativeLayout  validateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views must be found before bindListeners attaches listeners to them.
        initToolbar();
        bindListeners();
        initHandler();
    }


    /**
     * 初始化布局
     */
    private void initToolbar() {
        scrollView = (ScrollView) findViewById(R.id.window_bg);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        validateEdit = (EditText) findViewById(R.id.login_validate_et);
        loginButton = (Button) findViewById(R.id.login_button);
        newAccountTv = (TextView) findViewById(R.id.login_new_account_tv);
        forgetTv = (TextView) findViewById(R.id.login_forget_tv);
        validateImage = (ImageView) findViewById(R.id.login_validate_imgv);
        validateRefreshImage = (ImageView) findViewById(R.id.login_validate_refresh_imgv);
        qqImage = (ImageView) findViewById(R.id.login_qq);
        weiboImage = (ImageView) findViewById(R.id.login_weibo);
        validateLayout = (RelativeLayout) findViewById(R.id.login_validate_rela);
    }


    /**
     * 监视器
     */
    private void bindListeners() {
        scrollView.setOnTouchListener(new LoginScrollTouchListener(this));
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        newAccountTv.setOnClickListener(new NewAccountClickListener(this));
        forgetTv.setOnClickListener(new ForgetPasswordClickListener(this));
        validateImage.setOnClickListener(new LoginValidateImageClickListener(this));
        validateRefreshImage.setOnClickListener(new LoginValidateRefreshClickListener(this));
        qqImage.setOnClickListener(new QqLoginClickListener(this));
        weiboImage.setOnClickListener(new WeiboLoginClickListener(this));
    }


    /**
     * 初始化 handler
     */
    private void initHandler() {
        handler = new LoginHandler();
    }


    /**
     * 提交
     */
    final void submit() {
        // The checks run in order and stop at the first failure, which focuses the bad field and
        // shows a short toast; nothing is sent in that case. Example: a valid phone with an empty
        // password focuses the password field.
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            phoneEdit.requestFocus();
            Toast.makeText(LoginActivity.this, getString(R.string.login_phone_null), Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            phoneEdit.requestFocus();
            Toast.makeText(LoginActivity.this, getString(R.string.login_phone_error), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            passwordEdit.requestFocus();
            Toast.makeText(LoginActivity.this, getString(R.string.login_password_error), Toast.LENGTH_SHORT).show();
        } else if (validateRequired && (TextUtils.isEmpty(validateEdit.getText()) || validateEdit.getText().length()<4)) {
            validateEdit.requestFocus();
            Toast.makeText(LoginActivity.this, getString(R.string.regist_photo_validate_null), Toast.LENGTH_SHORT).show();
        } else {
            // A second tap while a login is pending is dropped. LoginHandler clears the flag when
            // the reply arrives.
            if (!submitting) {
                submitting = true;
                PageStatHelper.showLoading(LoginActivity.this);
                // The code text is sent in every case, together with validateRequired. Replies go
                // to handler.
                UserSession.login(LoginActivity.this,
                        phoneEdit.getText().toString(),
                        passwordEdit.getText().toString(),
                        validateEdit.getText().toString(),
                        validateRequired,
                        handler);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the share SDK's auth handler, so that an authorization started
        // by PlatformLoginClickListener can finish and call back into PlatformAuthListener.
        ShareInitializer.getInstance(LoginActivity.this).getAuthHandler(LoginActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录 handler
     */
    class LoginHandler extends Handler {

        private LoginHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap;
            // Any message except the validate picture ends the pending state and hides the loading
            // view. After that, submit works again.
            if (msg.what != 100) {
                submitting = false;
                PageStatHelper.dismissLoading();
            }
            // -100 and -102 may carry a text, which is shown as a long toast. 100 carries the
            // picture-code bitmap. 101 means the server wants a picture code.
            switch (msg.what) {
                case-100:
                case -102:
                    if (msg.obj != null) {
                        Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 100:
                    // The cast needs msg.obj to be a Bitmap for code 100.
                    bitmap = (Bitmap) msg.obj;
                    validateImage.setImageBitmap(bitmap);
                    break;
                case 101:
                    // Turns on the code requirement, shows the code row and fetches a first
                    // picture, which comes back here as 100. The check above has already cleared
                    // submitting for this reply, so the user can submit again with the code.
                    validateRequired = true;
                    validateLayout.setVisibility(View.VISIBLE);
                    UserSession.requestValidateImage(handler);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each listener below is a static class that keeps the activity it was built with and calls
     * back into it.
     */
    static class LoginScrollTouchListener implements View.OnTouchListener {
        private final LoginActivity activity;

        LoginScrollTouchListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.hideKeyboard();
            // Returning false leaves the event unconsumed, so the scroll view still scrolls while
            // the keyboard hides.
            return false;
        }
    }

    static class LoginButtonClickListener implements View.OnClickListener {
        private final LoginActivity activity;

        LoginButtonClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // All the checks and the pending guard live in submit, so repeated taps here are
            // harmless.
            activity.submit();
        }
    }

    static class NewAccountClickListener implements View.OnClickListener {
        private final LoginActivity activity;

        NewAccountClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the first registration step through PersonalActivity.open, with regist_title
            // as its title.
            PersonalActivity.open(activity, RegistActivity1.class, R.string.regist_title);
        }
    }

    /** There is no reset service: the password is asked back through the feedback screen. */
    static class ForgetPasswordClickListener implements View.OnClickListener {
        private final LoginActivity activity;

        ForgetPasswordClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            PersonalActivity.open(activity, FeedBackActivity.class, R.string.login_forget);
        }
    }

    static class LoginValidateImageClickListener implements View.OnClickListener {
        private final LoginActivity activity;

        LoginValidateImageClickListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The new picture arrives on the activity's handler as message 100 and replaces the
            // image. That message leaves any pending login untouched.
            UserSession.requestValidateImage(activity.handler);
        }
    }

    /**
     * Gives the refresh icon the same behaviour as a tap on the image.
     */
    static class LoginValidateRefreshClickListener extends LoginValidateImageClickListener {
        LoginValidateRefreshClickListener(LoginActivity activity) {
            super(activity);
        }
    }

    /** Sign-in with a platform account through the share SDK. */
    static class PlatformLoginClickListener implements View.OnClickListener {
        private final LoginActivity activity;
        private final SHARE_MEDIA platform;

        PlatformLoginClickListener(LoginActivity activity, SHARE_MEDIA platform) {
            this.activity = activity;
            this.platform = platform;
        }

        @Override
        public void onClick(View v) {
            // Starts authorization on the platform fixed in the constructor. Each click makes a
            // new PlatformAuthListener for this activity.
            ShareInitializer.getInstance(activity).getAuthHandler(activity).doOauthVerify(activity, platform,
                    new PlatformAuthListener(activity));
        }
    }

    static class QqLoginClickListener extends PlatformLoginClickListener {
        QqLoginClickListener(LoginActivity activity) {
            super(activity, SHARE_MEDIA.QQ);
        }
    }

    static class WeiboLoginClickListener extends PlatformLoginClickListener {
        WeiboLoginClickListener(LoginActivity activity) {
            super(activity, SHARE_MEDIA.SINA);
        }
    }

    /**
     * The platform's answer. The app's server has no sign-in with platform accounts, so an
     * authorization only tells the user; a refusal or cancel shows why.
     */
    static class PlatformAuthListener implements UMAuthListener {
        private final LoginActivity activity;

        PlatformAuthListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(activity, activity.getString(R.string.login_platform_unsupported), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activity, activity.getString(R.string.login_platform_cancel), Toast.LENGTH_SHORT).show();
        }
    }
}
