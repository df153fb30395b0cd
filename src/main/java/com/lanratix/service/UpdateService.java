/*
 * Downloads an APK in the background while showing progress in a custom notification, then
 * replaces it with one whose tap opens the package installer on the saved file. onStartCommand
 * reads the name and URL extras, builds the notification and calls createThread. That method's
 * worker runs downloadUpdateFile and sends one result code to a Handler on the starting thread.
 * The notification, its content view and pendingIntent are shared fields, so createNotification
 * must run before the download starts updating them.
 */
package com.lanratix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.lanratix.R;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.FileTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新的Service程序
 * 
 */
public class UpdateService extends Service {
	/* 下载地址 */
	private String down_url = "http://files.updates.example/datafiles/apkversion/2.0/apkversion2.0.apk";
	private String app_name;

	private NotificationManager notificationManager;
	private Notification notification;
	private Intent updateIntent;
	private PendingIntent pendingIntent;
	/**
	 * Progress and results post under this id, and createNotification uses the literal 0, so all
	 * of them update one notification.
	 */
	private int notification_id = 0;
	private boolean isDownload = false;
	RemoteViews contentView;

	private static final int DOWN_OK = 10010;
	private static final int DOWN_ERROR = 10011;
	private static final int DOWN_ERROR1 = 10012;
	/**
	 * 100 seconds in milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 100 * 1000;// 超时

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// isDownload stops a repeated start from launching a second download. A null intent, as on
		// a system restart, is ignored.
		if (!isDownload && intent != null) {
			isDownload = true;
			app_name = intent.getStringExtra("app_name");
			down_url = intent.getStringExtra("app_url");
			createNotification();
			createThread();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService();
	}

	/**
	 * 停止服务
	 */
	private void stopService() {
		// Setting the flag here also keeps any later start command in this instance from
		// downloading again.
		isDownload = true;
		/** 停止服务 */
		stopService(new Intent("fenghuangautoupdateservice").setPackage(getPackageName()));
		stopService(updateIntent);
	}

	/**
	 * 创建下载线程
	 */
	public void createThread() {
		// Built without a looper, the Handler uses the looper of the thread running
		// onStartCommand, so handleMessage updates the notification there rather than on the
		// worker.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_OK:
					stopService();
					// The path is rebuilt from the same app_name the worker wrote to. ACTION_VIEW
					// with the APK MIME type makes a tap open the installer.
					Uri uri = Uri.fromFile(new File(FileTools.getFilename(app_name + ".apk")));

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
					notification.setLatestEventInfo(UpdateService.this, app_name, "下载成功，点击安装", pendingIntent);
					notificationManager.notify(notification_id, notification);
					break;
				case DOWN_ERROR:
					stopService();
					notification.setLatestEventInfo(UpdateService.this, app_name, "下载失败", pendingIntent);
					notificationManager.notify(notification_id, notification);
					break;
				case DOWN_ERROR1:
					stopService();
					notification.setLatestEventInfo(UpdateService.this, app_name, "不存在SD卡，无法升级", pendingIntent);
					notificationManager.notify(notification_id, notification);
					break;
				default:
					stopService(new Intent("fenghuangautoupdateservice").setPackage(getPackageName()));
					break;
				}
			}
		};
		// Exactly one branch below sends this single Message. An exception is only printed, so no
		// result reaches the handler.
		final Message message = new Message();
		new Thread(new Runnable() {
			public void run() {
				try {					
					String filename = FileTools.getFilename(app_name + ".apk");
					// A null filename is reported as DOWN_ERROR1, the no-storage notice.
					if (filename != null) {
						boolean downloadflag = downloadUpdateFile(down_url, filename);
						if (downloadflag) {
							/** 停止服务 */
							stopService(new Intent("fenghuangautoupdateservice").setPackage(getPackageName()));
							message.what = DOWN_OK;
							handler.sendMessage(message);
						} else {
							/** 停止服务 */
							stopService(new Intent("fenghuangautoupdateservice").setPackage(getPackageName()));
							message.what = DOWN_ERROR;
							handler.sendMessage(message);
						}
					} else {
						/** 停止服务 */
						stopService(new Intent("fenghuangautoupdateservice").setPackage(getPackageName()));
						message.what = DOWN_ERROR1;
						handler.sendMessage(message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 创建通知栏
	 */
	public void createNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		contentView = new RemoteViews(getPackageName(), R.layout.update_notification);
		contentView.setTextViewText(R.id.notificationTitle, "程序正在下载");
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification = new Notification(R.drawable.icon_download_pressed, "程序正在下载", System.currentTimeMillis());
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.contentView = contentView;
		/* updateIntent的用意是点击Notification后将要执行的动作 */
		updateIntent = new Intent(this, DeskActivity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
		notification.contentIntent = pendingIntent;
		/**
		 * 通知ID在应用内应唯一
		 */
		notificationManager.notify(0, notification);
	}

	// 下载方法
	/**
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param path
	 *            文件保存路径
	 * @return true下载完毕
	 */
	public boolean downloadUpdateFile(String urlStr, String path) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		int count = 0;
		int current = 0;
		int total = 0;
		int down_step = 10;
		boolean finished = false;
		boolean status = false;
		try {
			URL url = new URL(com.lanratix.http.HttpClient.resolve(urlStr));
			conn = (HttpURLConnection) url.openConnection();

			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			total = conn.getContentLength();
			int responseCode = conn.getResponseCode();

			// Only 200 and 206 pass. A 206 skips the read loop yet still sets finished, so it
			// succeeds only if the length is unknown or zero.
			if ((responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL)
					|| responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
				return false;
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				os = new FileOutputStream(path, false);
				byte[] bytes = new byte[4096];
				int len = -1;
				while ((len = is.read(bytes)) != -1) {
					os.write(bytes, 0, len);
					count += len;
					// The long cast keeps count * 100 from overflowing an int beyond 21,474,836
					// bytes. An unknown length of -1 leaves percent at 0.
					int percent = total > 0 ? (int) (((long) count * 100) / total) : 0;
					// The first read always shows 10%. After that the display advances 10 points
					// when percent reaches the next step, one step per read: with 1,000,000 bytes
					// total it moves to 20% once 200,000 bytes are in.
					if (current == 0 || (percent - down_step >= current)) {
						current += down_step;
						notification.setLatestEventInfo(this, "正在下载...", current + "%", pendingIntent);
						contentView.setTextViewText(R.id.notificationPercent, current + "%");
						contentView.setProgressBar(R.id.notificationProgress, 100, current, false);
						notification.contentView = contentView;
						notificationManager.notify(notification_id, notification);
					}
				}
			}
			finished = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.flush();
					os.close();
				}
				// 文件长度已知时，下载字节数与文件长度一致才算完成
				if (finished && (total < 0 || count == total)) {
					status = true;
				} else {
					status = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				status = false;
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return status;
	}
}
