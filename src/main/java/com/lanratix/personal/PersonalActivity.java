/*
 * Shows the personal page: a header sized to the screen width, the signed-in user's name and
 * avatar, a row of subscribed tags, and rows that open other screens. onCreate looks up the views,
 * attaches one listener object per row and sizes the header; each listener keeps a reference back
 * to the activity. onResume then reads the session, fills in the name and avatar, and requests the
 * tag list again. The tag-list callback stores the raw reply in cachedValue and passes the parsed
 * tags to attentionLabel, so the attention-manage row forwards whichever reply arrived last. Most
 * rows go through the static open helper, which sends the row's title as a TITLE extra.
 */
package com.lanratix.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.TestActivity;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.beans.personal.MyAttentionTagBean;
import com.lanratix.http.HttpClient;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;
import com.lanratix.view.AutoTextViewPersonal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class PersonalActivity extends BaseActivity {

    private ImageView avatarImage;
    private TextView usernameText;

    private LinearLayout loginLayout;
    private LinearLayout historyLayout;
    private LinearLayout likesLayout;
    private LinearLayout settingsLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout attentionMoreLayout;

    private LinearLayout testLayout;

    private RelativeLayout topLayout;
    private RelativeLayout backLayout;

    /**
     * Created in setupTopLayout and passed to every tag-list request; its handleMessage ignores
     * every message it receives.
     */
    private PersonalMessageHandler messageHandler;


    /**
     * Filled only by PersonalTagListCallback, with the tag list parsed from each reply.
     */
    AutoTextViewPersonal attentionLabel;
    /**
     * Raw JSON text of the last tag-list reply. It stays null until the first reply arrives and is
     * passed unchanged as the TAGS extra by the attention-manage row.
     */
    String cachedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // initToolbar must run first, because bindListeners and setupTopLayout both call methods
        // on the views it stores; in any other order those fields would still be null and throw
        // NullPointerException.
        initToolbar();
        bindListeners();
        setupTopLayout();
    }

    /**
     * Looks up every row, label, header and back view by id and keeps each one in a field for the
     * later steps.
     */
    private void initToolbar(){
        loginLayout = (LinearLayout) findViewById(R.id.personal_tologin_linear);
        settingsLayout = (LinearLayout) findViewById(R.id.personnal_settings_linear);
        feedbackLayout = (LinearLayout) findViewById(R.id.personnal_feedback_linear);
        attentionLabel = (AutoTextViewPersonal) findViewById(R.id.personal_attention_lable_autotext);
        attentionMoreLayout = (LinearLayout) findViewById(R.id.personal_attention_more_linear);
        historyLayout = (LinearLayout) findViewById(R.id.personnal_read_history_linear);
        likesLayout = (LinearLayout) findViewById(R.id.personnal_likes_linear);
        usernameText = (TextView) findViewById(R.id.personal_username_tv);
        avatarImage = (ImageView) findViewById(R.id.personal_head_imgv);
        backLayout = (RelativeLayout) findViewById(R.id.personal_back_rela);

        testLayout = (LinearLayout) findViewById(R.id.personnal_test_linear);
        topLayout = (RelativeLayout) findViewById(R.id.personal_top_rela);
    }

    private void bindListeners(){
        backLayout.setOnClickListener(new PersonalBackClickListener(this));
        loginLayout.setOnClickListener(new PersonalLoginClickListener(this));
        settingsLayout.setOnClickListener(new PersonalSettingsClickListener(this));
        feedbackLayout.setOnClickListener(new PersonalFeedbackClickListener(this));
        attentionMoreLayout.setOnClickListener(new PersonalAttentionMoreClickListener(this));
        historyLayout.setOnClickListener(new PersonalReadHistoryClickListener(this));
        likesLayout.setOnClickListener(new PersonalLikesClickListener(this));
        testLayout.setOnClickListener(new PersonalTestClickListener(this));
    }

    /**
     * Creates the message handler and fixes the header height from the current screen width.
     */
    private void setupTopLayout(){
        messageHandler = new PersonalMessageHandler();
        DisplayMetrics metrics = AppUtils.getDisplayMetrics(this);
        int width = metrics.widthPixels;
        // header keeps a 750:360 aspect ratio at full screen width
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width*360/750);
        // The height uses integer math with the multiply before the divide: a width of 1080 gives
        // 1080*360 = 388800, and 388800/750 = 518.4, truncated to 518 px.
        topLayout.setLayoutParams(lp);
    }


    /**
     * Sends an empty parameter map; the reply goes to PersonalTagListCallback. This runs on every
     * onResume, signed in or not, so the tags are fetched again each time the page comes back to
     * the front.
     */
    private void loadTagList(){
        HttpClient.request(this, "https://apps.carnews.example/we/api/personaltaglist",
                new HashMap(),
                messageHandler, false, 1,
                new PersonalTagListCallback(this)
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate lets the page show a sign-in or sign-out made on
        // a screen opened from it once the user returns.
        refreshUserInfo();
    }

    /**
     * A null UserInfoBean from the session counts as signed out. In that case the page shows the
     * to-login text and the default avatar; otherwise it shows the nickname and the decoded
     * avatar.
     */
    private void refreshUserInfo(){
        UserInfoBean userInfo = UserSession.getUserInfo(this);
        if (userInfo != null){
            String nickname = userInfo.getNickname();
            // A nickname status of "0" shows the settings_account_username_set text in place of
            // the nickname itself.
            if (userInfo.getNicknameStatus().equals("0")){
                usernameText.setText(getString(R.string.settings_account_username_set));
            } else {
                usernameText.setText(nickname);
            }
            String userPicUrl = null;
            try {
                // The avatar value is URL-decoded as UTF-8 before loading; an empty result is
                // passed to loadAvatar as null, the same way as the signed-out branch.
                userPicUrl = URLDecoder.decode(userInfo.getAvatar(), "UTF-8");
                if (TextUtils.isEmpty(userPicUrl)) {
                    ImageLoader.loadAvatar(PersonalActivity.this, null, avatarImage, true, false);
                } else {
                    ImageLoader.loadAvatar(PersonalActivity.this, userPicUrl, avatarImage, true, false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            usernameText.setText(getString(R.string.personnal_toLogin));
            ImageLoader.loadAvatar(PersonalActivity.this, null, avatarImage, false, false);
        }
        loadTagList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed so the custom exit animation replaces the default
        // one for this finish. The on-screen back row calls this method too, so both ways out
        // animate the same.
        overridePendingTransition(R.anim.slide_no_state, R.anim.slide_left_out);
    }

    /**
     * Has no cases: handleMessage returns for every message, whatever its what code.
     */
    private class PersonalMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    }

    /** Opens a screen from a row; its toolbar shows the row's title. */
    public static void open(BaseActivity from, Class<?> screen, int title) {
        Intent intent = new Intent(from, screen);
        // The title string is resolved here and sent as the TITLE extra, so the target screen
        // receives text rather than a resource id.
        intent.putExtra("TITLE", from.getString(title));
        from.startActivity(intent);
    }

    static class PersonalBackClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalBackClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /** Signed out: the login screen; signed in: the account settings. */
    static class PersonalLoginClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalLoginClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The session is read on each tap rather than when the listener is bound, so a sign-in
            // made in the meantime changes where the row leads.
            if (UserSession.getUserInfo(activity) == null) {
                open(activity, LoginActivity.class, R.string.login_title);
            } else {
                open(activity, AccountSettingsActivity.class, R.string.settings_account);
            }
        }
    }

    static class PersonalSettingsClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalSettingsClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            open(activity, PersonalSettingsActivity.class, R.string.personnal_settings);
        }
    }

    static class PersonalFeedbackClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalFeedbackClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            open(activity, FeedBackActivity.class, R.string.personnal_feedback);
        }
    }

    /** The subscription manager gets the tag list already loaded here. */
    static class PersonalAttentionMoreClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalAttentionMoreClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AttentionManageActivity.class);
            intent.putExtra("TITLE", activity.getString(R.string.personnal_attention_manage));
            // If no tag-list reply has arrived yet, cachedValue is null and the TAGS extra carries
            // null.
            intent.putExtra("TAGS", activity.cachedValue);
            activity.startActivity(intent);
        }
    }

    static class PersonalReadHistoryClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalReadHistoryClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            open(activity, HistoryActivity.class, R.string.personnal_read_history);
        }
    }

    /** Likes are kept per user, so a signed-out tap goes to the login screen. */
    static class PersonalLikesClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalLikesClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (UserSession.isLogin(activity)) {
                open(activity, LikesActivity.class, R.string.personnal_likes);
            } else {
                open(activity, LoginActivity.class, R.string.login_title);
            }
        }
    }

    static class PersonalTestClickListener implements View.OnClickListener {
        private final PersonalActivity activity;

        PersonalTestClickListener(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Starts TestActivity directly, without the TITLE extra that open adds.
            activity.startActivity(new Intent(activity, TestActivity.class));
        }
    }

    /** Keeps the reply for the subscription manager and shows the tags. */
    static class PersonalTagListCallback implements HttpClient.Callback {
        private final PersonalActivity activity;

        PersonalTagListCallback(PersonalActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            // The raw text is stored before parsing, so cachedValue keeps the reply even if
            // parseObject throws on it; the whole reply is read as MyAttentionTagBean and only its
            // tag list reaches the label.
            activity.cachedValue = result;
            activity.attentionLabel.setTags(JSONObject.parseObject(result, MyAttentionTagBean.class).getTaglist());
        }
    }
}
