package com.tortemex.ipush.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.service.PushService;
import com.tortemex.ipush.client.util.AndroidHelper;
import com.tortemex.ipush.client.util.PushHelper;

/**
 * The app's entry to the push client: settings, tags, device id, and stopping or resuming the
 * push service. A stopped service stays stopped (across restarts too) until resumed.
 */
public final class Ipush {

	private static final String TAG = "Ipush";

	private Ipush() {
	}

	/**
	 * Stores the heartbeat period (minutes) and whether pushes show a notification, then starts
	 * the push service unless the user has stopped it.
	 */
	public static void init(Context ctx, int heartBeatMinutes, boolean notificationFlag) {
		PushHelper.setHeartBeatTime(ctx, heartBeatMinutes);
		PushHelper.setNotificationFlag(ctx, notificationFlag);
		if (!PushService.State.stopped.equals(PushHelper.getServiceStateFromSP(ctx))) {
			startService(ctx);
		}
	}

	/**
	 * Stores the tags, sent with each registration; a running service registers them at once.
	 */
	public static void setTags(final Context ctx, final String... tags) {
		PushHelper.setTags(ctx, tags);
		if (AndroidHelper.checkService(ctx)) {
			// One-shot binding, released as soon as the tags are handed over.
			ctx.bindService(new Intent(ctx, PushService.class), new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder binder) {
					try {
						((PushService.PushBinder) binder).setTags(tags);
					} catch (Exception e) {
						Log.w(TAG, "ErrMsg : " + e.getMessage());
					} finally {
						ctx.unbindService(this);
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			}, Context.BIND_IMPORTANT);
		}
	}

	public static String getDeviceId(Context ctx) {
		return AndroidHelper.getDeviceID(ctx);
	}

	public static void stopService(Context ctx) {
		PushHelper.setServiceStateToSP(ctx, PushService.State.stopped);
		ctx.stopService(new Intent(ctx, PushService.class));
	}

	/** The stored state goes first: PushService stops itself while it reads stopped. */
	public static void resumeService(Context ctx) {
		PushHelper.setServiceStateToSP(ctx, PushService.State.running);
		startService(ctx);
	}

	private static void startService(Context ctx) {
		ctx.startService(new Intent(ctx, PushService.class).putExtra("OT",
				"com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START"));
	}
}
