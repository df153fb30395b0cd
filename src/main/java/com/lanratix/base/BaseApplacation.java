package com.lanratix.base;

import android.app.Application;
import android.content.Context;

import com.lanratix.be.RequestBuilder;
import com.lanratix.bj.CacheInitializer;
import com.lanratix.bp.PageStatistics;
import com.lanratix.share.ShareInitializer;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;

public class BaseApplacation extends Application
{


    public static Context appContext = null;

    /**
     * Built at field initialization, before onCreate, and registered with the push agent in
     * initPushHandler.
     */
    UmengNotificationClickHandler clickHandler = new PushClickHandler(this);


    @Override
    public void onCreate()
    {
        super.onCreate();
        CacheInitializer.getInstance(getApplicationContext()).init();
        ShareInitializer.init();
        // appContext is assigned after cache and share setup, so code run from those two calls
        // still sees null.
        appContext = this.getApplicationContext();
        initPushHandler();
        PageStatistics.setActivityTrackingEnabled(false);
        RequestBuilder.create("WEMEDIA").setCount(0).apply();
    }

    /**
     * 设置推送通知的点击处理
     */
    private void initPushHandler(){
        PushAgent.getInstance(this).setNotificationClickHandler(clickHandler);
    }

}
