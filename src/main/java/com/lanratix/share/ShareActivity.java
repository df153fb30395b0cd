/*
 * Shows a bottom share panel that slides up when opened, reads the title, link, text and picture
 * to share from its launching intent, and hands a tap on one of four platform rows to the Umeng
 * ShareAction with those values. A tap on the root layout, the cancel text, the back key and a
 * successful share all end in slideOutBottom, which slides the panel down and finishes the
 * activity once that animation ends. The nested listener classes are static, and each holds the
 * activity passed to it. Activity results are forwarded to UMShareAPI, and resume and pause are
 * reported to PageStatistics under this class's name.
 */
package com.lanratix.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.bj.ToastUtil;
import com.lanratix.bp.PageStatistics;
import com.lanratix.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share bottom popup.
 */
public class ShareActivity extends AppCompatActivity {

    /**
     * Built in the constructor, so it exists before onCreate; the same instance is the callback of
     * every ShareAction this activity starts.
     */
    private UMShareListener shareListener;
    private RelativeLayout rootLayout;
    private LinearLayout sinaLayout, qqLayout, wechatLayout, wechatCircleLayout, bottomLayout;
    private TextView cancelText;

    /**
     * Filled from the intent extras TITLE, URL, CONTENT and PIC; a missing extra stays null and is
     * passed on to the share as null.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String sharePic;

    public ShareActivity() {
        this.shareListener = new ShareResultListener(this);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Order matters: bindClickListeners and readIntentAndSlideIn use the view fields that
        // initViews fills, so calling either one first would throw NullPointerException.
        initViews();
        bindClickListeners();
        readIntentAndSlideIn();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.activity_share_rela);
        sinaLayout = (LinearLayout) findViewById(R.id.activity_share_sina_linear);
        qqLayout = (LinearLayout) findViewById(R.id.activity_share_qq_linear);
        wechatLayout = (LinearLayout) findViewById(R.id.activity_share_wechat_linear);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.activity_share_wechat_circle_linear);
        bottomLayout = (LinearLayout) findViewById(R.id.activity_share_bottom_linear);
        cancelText = (TextView) findViewById(R.id.activity_share_bottom_cancel_tv);
    }

    private void bindClickListeners() {
        rootLayout.setOnClickListener(new DismissClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
        sinaLayout.setOnClickListener(new SinaShareClickListener(this));
        qqLayout.setOnClickListener(new QqShareClickListener(this));
        wechatLayout.setOnClickListener(new WechatShareClickListener(this));
        wechatCircleLayout.setOnClickListener(new WechatCircleShareClickListener(this));
    }

    private void readIntentAndSlideIn() {
        Intent intent = getIntent();
        this.shareTitle = intent.getStringExtra("TITLE");
        this.shareUrl = intent.getStringExtra("URL");
        this.shareContent = intent.getStringExtra("CONTENT");
        this.sharePic = intent.getStringExtra("PIC");

        // Slides the panel from 150 dp below its place (converted to pixels by AppUtils.dip2px) up
        // to its layout position over 500 ms; slideOutBottom plays the same distance and time in
        // reverse.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
                AppUtils.dip2px(this, 150.0F), 0.0F);
        animation.setDuration(500L);
        this.bottomLayout.startAnimation(animation);
    }

    /**
     * The base method is not called, so back does not finish at once; the activity finishes only
     * when the slide-out animation ends.
     */
    public void onBackPressed() {
        slideOutBottom();
    }

    /**
     * Package-private so the static listeners can call it; the finish happens in
     * SlideOutAnimationListener.onAnimationEnd, not here.
     */
    final void slideOutBottom() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                AppUtils.dip2px(ShareActivity.this, 150.0F));
        animation.setDuration(500L);
        animation.setAnimationListener(new SlideOutAnimationListener(this));
        this.bottomLayout.startAnimation(animation);
    }

    // Shares the title, text, picture and link from the intent to the given platform
    private void shareTo(SHARE_MEDIA platform) {
        // Built from the picture extra and passed to withMedia, alongside the title, text and
        // target link.
        com.umeng.socialize.media.j umWeb = new com.umeng.socialize.media.j(ShareActivity.this,
                sharePic);
        // A new ShareAction is built on each tap; its outcome comes back through shareListener, so
        // only a successful result closes the panel.
        new ShareAction(this)
                .setPlatform(platform)
                .setCallback(this.shareListener)
                .withTitle(this.shareTitle)
                .withText(this.shareContent)
                .withMedia(umWeb)
                .withTargetUrl(this.shareUrl)
                .share();
    }

    /**
     * Passes each activity result on to UMShareAPI after the base class, so results of screens the
     * share SDK opened from here reach it.
     */
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        UMShareAPI.get(ShareActivity.this).onActivityResult(i, i1, intent);
    }

    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same class name, so each visible
        // period is reported as one page.
        PageStatistics.onPageStart(this.getClass().getName());
        PageStatistics.onResume(this);
    }

    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(this.getClass().getName());
        PageStatistics.onPause(this);
    }

    /** A share done closes the sheet; an error or a cancel only says so. */
    static class ShareResultListener implements UMShareListener {
        private final ShareActivity activity;

        ShareResultListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows the success text, then closes the panel through the same slide-out that cancel
            // uses.
            ToastUtil.getInstance().show(activity, activity.getString(R.string.share_success));
            activity.slideOutBottom();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.getInstance().show(activity, activity.getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.getInstance().show(activity, activity.getString(R.string.share_cancel));
        }
    }

    /** A tap outside the panel, or on cancel. */
    static class DismissClickListener implements View.OnClickListener {
        private final ShareActivity activity;

        DismissClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.slideOutBottom();
        }
    }

    /**
     * Adds nothing to DismissClickListener, so tapping cancel behaves exactly as tapping the root
     * layout.
     */
    static class CancelClickListener extends DismissClickListener {
        CancelClickListener(ShareActivity activity) {
            super(activity);
        }
    }

    /**
     * This and the next three listeners differ only in the SHARE_MEDIA constant they pass to
     * shareTo.
     */
    static class SinaShareClickListener implements View.OnClickListener {
        private final ShareActivity activity;

        SinaShareClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareTo(SHARE_MEDIA.SINA);
        }
    }

    static class QqShareClickListener implements View.OnClickListener {
        private final ShareActivity activity;

        QqShareClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareTo(SHARE_MEDIA.QQ);
        }
    }

    static class WechatShareClickListener implements View.OnClickListener {
        private final ShareActivity activity;

        WechatShareClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareTo(SHARE_MEDIA.WEIXIN);
        }
    }

    static class WechatCircleShareClickListener implements View.OnClickListener {
        private final ShareActivity activity;

        WechatCircleShareClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
    }

    static class SlideOutAnimationListener implements Animation.AnimationListener {
        private final ShareActivity activity;

        SlideOutAnimationListener(ShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // finish runs after the slide has played, and overridePendingTransition(0, 0) turns
            // off the window exit animation so the panel is not animated twice.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
