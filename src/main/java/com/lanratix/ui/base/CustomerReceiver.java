/*
 * Receives the push library's notification broadcasts. When a notification arrives while the app
 * is in the foreground, it reads the content string from the JSON in the Msg extra and shows it in
 * a system-alert dialog; the confirm button opens InformationWeb with the push extras. In the
 * background nothing is shown for a received notification. For an opened notification it launches
 * InformationWeb directly, passing the foreground state as isopen. Context and extras are kept in
 * fields so the dialog's listener can use them after onReceive returns.
 */
package com.lanratix.ui.base;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.lanratix.ui.information.InformationWeb;

import org.json.JSONObject;

import java.util.List;

public class CustomerReceiver extends BroadcastReceiver {

	public Dialog dialog;
	public Context mcontext;
	public Bundle mbundle;
	public String content = "";

	@Override
	public void onReceive(final Context context, final Intent intent) {

		// These fields are overwritten on each broadcast, but content is not reset. A message
		// without a content key, or one that fails to parse, shows the previous message's content,
		// or "" for the first message.
		mcontext = context;
		mbundle = intent.getExtras();

		if ("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			if (isRunningForeground(context)) {
				if (mbundle != null) {
					String msg = mbundle.getString("Msg");
					Log.d("推送", msg);
					// Parse failures are swallowed, so the dialog still appears with the current
					// content value.
					try {
						JSONObject jsonObject = new JSONObject(msg);
						if (!jsonObject.isNull("content")) {
							content = jsonObject.getString("content");
						}
					} catch (Exception e) {
					}
				}

				Dialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("凤凰汽车新消息")
						.setMessage(content)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

								Intent intent_dist = new Intent();
								intent_dist.setClass(mcontext, InformationWeb.class);
								intent_dist.putExtra("isopen", true);
								intent_dist.putExtra("isflg", true);
								if (mbundle != null) {
									intent_dist.putExtras(mbundle);
								}
								// A new task flag is needed because the activity is started from a
								// non-activity context.
								intent_dist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mcontext.startActivity(intent_dist);

							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
				// The system-alert window type lets a dialog built on the receiver's context
				// appear without an activity window. It depends on the app holding the
				// system-alert-window permission.
				alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				alertDialog.show();
			}
		} else if ("com.tortemex.ipush.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

			Intent intent_dist = new Intent();
			intent_dist.setClass(context, InformationWeb.class);
			// Tells InformationWeb whether the app was already in front when the notification was
			// opened.
			intent_dist.putExtra("isopen", isRunningForeground(context));
			intent_dist.putExtra("isflg", true);
			if (mbundle != null) {
				intent_dist.putExtras(mbundle);
			}
			intent_dist.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent_dist);

		}

	}

	private boolean isRunningForeground(Context context) {
		// Returns true only when a process named exactly like the package has foreground
		// importance. Other named processes of the app don't count, and a null list gives false.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks whether this app's main process currently holds the foreground importance.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& context.getPackageName().equals(process.processName)) {
				return true;
			}
		}

		return false;
	}
}
