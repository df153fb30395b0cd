/*
 * Short-lived service that handles two orders read from the "OT" extra. The alarm order makes sure
 * PushService is running, then binds to it to send a heartbeat. The notification order broadcasts
 * the opened message to this app, then binds to PushService to send an opened receipt. Each bind
 * is one-shot: the connection unbinds itself from the application context after its single call.
 * The service stops itself at the end of every command and asks not to be restarted.
 */
package com.tortemex.ipush.client.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.util.AndroidHelper;
import com.tortemex.ipush.client.util.PushHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 描述:事件服务，用于处理各个事件
 * </p>
 * <p>
 * 详细描述:用于处理通知消息打开、定时器心跳等动作
 * </p>
 */
public class EventService extends Service {
	private static final String TAG = "EventService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.d(TAG,
				"EventService : "
						+ (intent == null ? "null" : intent
								.getStringExtra("OT")));
		try {
			// Same rule as the receiver: a null state counts as running, and stopped ends the
			// command before any work, with the finally block still stopping this service.
			PushService.State serviceState = PushHelper.getServiceStateFromSP(this);
			if (serviceState == null) {
			} else if (PushService.State.stopped.equals(serviceState)) {
				return START_NOT_STICKY;
			}
			if (intent == null)
				return START_NOT_STICKY;
			String serviceOrder = intent
					.getStringExtra("OT");

			// 如果是定时器过来的事件，则检查PushService是否在运行，未运行则启动，然后发送心跳
			if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM".equals(serviceOrder)) {
				if (AndroidHelper.isConnected(this)) {
					if (serviceState == null || !serviceState
							.equals(PushService.State.stopped)) {
						final Intent serviceIntent = new Intent(this,
								PushService.class);
						// When PushService is not running it is started with the start order
						// first; binding alone creates a service without delivering any order
						// through onStartCommand.
						if (!AndroidHelper.checkService(this)) {
							Log.d(TAG, "PushService restarting ... ");
							serviceIntent
									.putExtra(
											"OT",
											"com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
							startService(serviceIntent);

						}
						ServiceConnection conn = new ServiceConnection() {
							private PushService.PushBinder binder;

							@Override
							public void onServiceConnected(
									final ComponentName name,
									final IBinder ibinder) {
								try {
									binder = (PushService.PushBinder) ibinder;
									binder.sendHeartBeat();
								} catch (Exception e) {
									Log.w(TAG, "ErrMsg : " + e.getMessage());
								} finally {
									try {
										// The connection unbinds itself after one call whether or
										// not the heartbeat succeeded, so each alarm leaves no
										// lasting binding.
										getApplicationContext().unbindService(this);
									} catch (Exception e) {
										Log.w(TAG, "ErrMsg : " + e.getMessage());
									}
								}
							}

							@Override
							public void onServiceDisconnected(
									ComponentName cn) {
							}
						};
						// Bound on the application context, since this service calls stopSelf in
						// the finally block before the connection callback arrives.
						getApplicationContext().bindService(serviceIntent, conn, Context.BIND_IMPORTANT);
					}

				} else {
					Log.d(TAG, "无可用网络用于心跳");
				}
			} else if ("com.tortemex.ipush.client.EVENT_ORDER_TYPE_NOTIFICATION"
					.equals(serviceOrder)) {// 如果是通知栏点中过来的事件，则将MsgId 通过feedback
											// 返回给服务器，同时发请求唤醒应用
				// 通知应用用户打开了通知
				final Intent notiIntent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_OPENED");
				final MsgModel nm = (MsgModel) intent
						.getSerializableExtra("NM");
				// The category is the message's app id and the package is this app, so only this
				// package's receivers registered for that category get the broadcast; MsgId is
				// sent as a string.
				notiIntent.addCategory(nm.getAppId());
				notiIntent.setPackage(getPackageName());
				notiIntent.putExtra("MsgId", "" + nm.getMsgId());
				notiIntent.putExtra("AppId", nm.getAppId());
				notiIntent.putExtra("Msg", nm.getJsonStr());
				sendBroadcast(notiIntent);
				// 通过PushService将打开回执发送给服务器
				final Intent serviceIntent = new Intent(this,
						PushService.class);
				// feedback stays null when the message JSON has no feedback key or cannot be
				// parsed, and the binder call is then made with null.
				String feedback=null;
				try {
					feedback = new JSONObject(nm.getJsonStr()).getString("feedback");
				} catch (JSONException e) {
					Log.e(TAG,"ErrMsg : "+e.getMessage());
				}
				final String fb = feedback;
				ServiceConnection conn = new ServiceConnection() {
					private PushService.PushBinder binder;

					@Override
					public void onServiceConnected(
							final ComponentName name, final IBinder ibinder) {
						try {
							binder = (PushService.PushBinder) ibinder;
							// Status 1 is used for this opened receipt, while ProcessThread sends
							// receipts with status 0 when a message arrives.
							binder.feedback(nm.getAppId(), nm.getMsgId(), fb,
									1);

						} catch (Exception e) {
							Log.w(TAG, "ErrMsg : " + e.getMessage());
						} finally {
							try {
								getApplicationContext().unbindService(this);
							} catch (Exception e) {
								Log.w(TAG, "ErrMsg : " + e.getMessage());
							}
						}
					}

					@Override
					public void onServiceDisconnected(ComponentName cn) {
					}
				};
				getApplicationContext().bindService(serviceIntent, conn, Context.BIND_IMPORTANT);
			}

		} catch (Throwable e) {
			Log.e(TAG, "ErrMsg : " + e.getMessage());
		} finally {
			// Runs on every path, including the early returns, so the service never stays alive;
			// the pending binds continue on the application context.
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
