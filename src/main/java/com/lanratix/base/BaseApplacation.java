/*
 * Application subclass that, at process start, initialises the cache and sharing, publishes the
 * application context statically, registers a push-notification click handler, and configures page
 * statistics and a request builder.
 */
package com.lanratix.base;

import android.content.Context;
import android.content.Intent;

import com.lanratix.LaunchActivity;
import com.lanratix.MainActivity;
import com.lanratix.be.RequestBuilder;
import com.lanratix.bj.CacheInitializer;
import com.lanratix.bp.PageStatistics;
import com.lanratix.share.ShareInitializer;
import com.lanratix.util.AppUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengNotificationClickHandler;

import java.util.Map;

public class BaseApplacation extends com.lanratix.ui.base.BaseApplication
{


    /**
     * Null until onCreate runs; after that it holds the application context.
     */
    public static Context appContext = null;

    UmengNotificationClickHandler clickHandler = new PushClickHandler(this);


    @Override
    public void onCreate()
    {
        super.onCreate();
        // appContext is assigned only after cache and share initialisation, so code run inside
        // those two calls cannot read it yet.
        CacheInitializer.getInstance(getApplicationContext()).init();
        ShareInitializer.init();
        appContext = this.getApplicationContext();
        initPushHandler();
        // Automatic activity tracking is off; pages are reported by the explicit
        // onPageStart/onPageEnd calls in BaseActivity and BaseFragment.
        PageStatistics.setActivityTrackingEnabled(false);
        RequestBuilder.create("WEMEDIA").setCount(0).apply();
    }

    /**
     * 设置推送通知的点击处理
     */
    private void initPushHandler(){
        PushAgent.getInstance(this).setNotificationClickHandler(clickHandler);
    }

    /**
     * Opens the app when a push notification is tapped: the main screen when it is already up,
     * else the launch screen, with the push's extras.
     */
    static class PushClickHandler extends UmengNotificationClickHandler {

        private final BaseApplacation application;

        PushClickHandler(BaseApplacation application) {
            this.application = application;
        }

        @Override
        public void handleMessage(Context context, UMessage msg) {
            // isMainActive is read when the tap happens. FLAG_ACTIVITY_NEW_TASK is needed because
            // the start comes from the application, not an activity.
            Intent intent = new Intent(application, AppUtils.isMainActive ? MainActivity.class : LaunchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            application.startActivity(intent);
        }
    }

}
