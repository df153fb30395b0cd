/*
 * Broadcast receiver that asks PushService to restart when connectivity changes to a usable
 * network, and to start when the user unlocks the device. Both requests pass their order in the
 * "OT" extra. Nothing is sent while the saved service state is stopped.
 */
package com.tortemex.ipush.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.util.PushHelper;

/**
 * <p>
 * 描述:通知广播接收器
 * </p>
 * <p>
 * 详细描述:针对网络变化和解锁的广播接收器，用于启动或重启PushService
 * </p>
 */
public class PushReceiver extends BroadcastReceiver {

	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d(TAG, "PushReceiver : "
				+ (intent == null ? "null" : intent.getAction()));
		// A null saved state, meaning none was recorded, is handled like a running one; only an
		// explicit stopped state ends handling here.
		PushService.State state = PushHelper.getServiceStateFromSP(context);
		if (state == null) {
		} else if (PushService.State.stopped.equals(state)) {
			return;
		}
		try {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager
						.getActiveNetworkInfo();
				// A change to no network, or to one that is not available, sends nothing; the
				// restart waits for a later broadcast with a usable network.
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					Log.d(TAG, "当前网络名称：" + activeNetInfo.getTypeName());
					Intent intent_temp = new Intent(context,
							PushService.class);
					intent_temp
							.putExtra(
									"OT",
									"com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART");
					context.startService(intent_temp);
				} else {
					Log.d(TAG, "没有可用网络");
					return;
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				Intent intent_push = new Intent(context, PushService.class);
				intent_push.putExtra("OT",
						"com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
				context.startService(intent_push);
			}
		} catch (Throwable e) {
			Log.e(TAG, "ErrMsg : " + e.getMessage());
		}

	}

}
