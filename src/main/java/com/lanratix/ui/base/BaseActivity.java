/*
 * Ties a connectivity broadcast receiver to the activity lifecycle: it is registered in onCreate
 * and unregistered in onDestroy. On every connectivity change it shows a short toast when the
 * helper reports no internet. Subclasses get this behaviour only if they call super in both
 * callbacks.
 */
package com.lanratix.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Toast;

import com.lanratix.http.HttpPostUrlconnection;

/**
 * 所有Activity的父类
 */
public class BaseActivity extends Activity {
    // 软件打开后网络连接状态
    public HttpBrodcast networkBroadcast = new HttpBrodcast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate gives every subclass the receiver; it must be
        // unregistered in onDestroy or the activity leaks it.
        registerNetworkReceiver();
    }

    /**
     * 注册网络状态广播接受者
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册网络状态广播
        registerReceiver(networkBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterNetworkReceiver();
    }

    /**
     * 反注册网络状态广播接受者
     */
    private void unRegisterNetworkReceiver() {
        // Valid only after registerNetworkReceiver has run, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(networkBroadcast);
    }

    /**
     * 网络状态变化: 断开时提示
     */
    public class HttpBrodcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires on every connectivity change, reconnects included; only the disconnected state
            // produces a toast.
            if (!HttpPostUrlconnection.IsHaveInternet(context)) {
                Toast.makeText(context, "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
