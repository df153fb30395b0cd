package com.lanratix.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanratix.util.AppUtils;

/** Home key pressed: the recommended feed reloads when the user comes back. */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            AppUtils.needRefresh = true;
        }
    }
}
