/*
 * Static Android lookups for the push client: a device id with a stored random fallback, OS and
 * build details, the app's package and version name, whether PushService runs in this app, network
 * state, and posting a system notification. getDeviceID uses the same preferences file as
 * PushHelper, under its own key.
 */
package com.tortemex.ipush.client.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AndroidHelper {
	private static final String TAG = "AndroidHelper";

	/**
	 * Device ids that getDeviceID rejects and replaces with a generated one, matched by exact
	 * string.
	 */
	private static Set<String> blackList = null;
	
	static{
		//初始化 非法deviceid 列表
		blackList = new HashSet<String>();
		blackList.add("0");
		blackList.add("111111111111111");
		blackList.add("004999010640000");
		blackList.add("353867052181927");
		blackList.add("352751019523267");
		blackList.add("358673013795895");
		blackList.add("353163056681595");
		blackList.add("352273017386340");
		blackList.add("353627055437761");
		blackList.add("351869058577423");
		blackList.add("12345678");
	}

	/**
	 * get current device id
	 * @param ctx
	 * @return
	 */
	public static String getDeviceID(Context ctx) {
		// 这个tm是个TelephonyManager对象
		TelephonyManager mTM = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// mTM.getDeviceId();返回唯一的设备Id：GSM手机的 IMEI 和 CDMA手机的 MEID.
		String sn = mTM.getDeviceId();

		// 针对非法设备，生成uuid.
		if (sn != null && !sn.equals("")) {
			// 正则判定是否全部一样
			String duplicationRegex = "^(.)\\1*$";
			// An id is replaced when every character is the same (the regex captures the first
			// character and allows only repeats of it, so "000000000000000" matches), when it is
			// shorter than 8 characters, when it is listed, or when it contains "123456789".
			if (sn.matches(duplicationRegex) || sn.length() < 8
					|| blackList.contains(sn)
					|| (sn.contains("123456789"))) {

				SharedPreferences prefer = ctx.getSharedPreferences(
						"com.tortemex.ipush", Context.MODE_PRIVATE);
				// A stored id is reused so the fallback stays stable across calls; a new one is
				// generated and committed only when none exists.
				sn = prefer.getString("PUSH_DEVICE_ID", "");
				if ("".equals(sn)) {
					//random uuid
					UUID uuid = UUID.randomUUID();
					// The first 12 characters of a UUID string are eight hex digits, a hyphen and
					// three hex digits, so the id is "IP-" plus 12 characters, 15 in all.
					sn = "IP-" + uuid.toString().substring(0, 12);

					SharedPreferences.Editor editor = prefer.edit();
					editor.putString("PUSH_DEVICE_ID", sn);
					editor.commit();
				}

			}
		} else {
			// A null or empty hardware id takes the same stored-or-generated path.
			SharedPreferences prefer = ctx.getSharedPreferences(
					"com.tortemex.ipush", Context.MODE_PRIVATE);
			sn = prefer.getString("PUSH_DEVICE_ID", "");
			if ("".equals(sn)) {
				//random uuid
				UUID uuid = UUID.randomUUID();
				sn = "IP-" + uuid.toString().substring(0, 12);

				SharedPreferences.Editor editor = prefer.edit();
				editor.putString("PUSH_DEVICE_ID", sn);
				editor.commit();
			}

		}

		return sn;
	}

	public static int getSystemVersion(Context ctx){
		int sdkint = Build.VERSION.SDK_INT;
		return sdkint;
	}
	
	public static String getSystemVersionInfo(Context ctx){
		String sdkversion = Build.VERSION.RELEASE;
		return sdkversion;
	}
	
	public static String getModel(Context ctx){
		String devicemodel = Build.MODEL;
		return devicemodel;
	}
	
	public static String getBrand(Context ctx){
		String devicebrand = Build.BRAND;
		return devicebrand;
	}
	
	public static String getCurrentAppID(Context ctx){
		String connectedappid = ctx.getPackageName();
		return connectedappid;
	}
	
	public static String getCurrentVersion(Context ctx){
		PackageManager packageManager = ctx.getPackageManager();
		String s = "";
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string is returned when the package lookup fails.
			return s;
		}
		s = packInfo.versionName;
		return s;
	}
	
	public static boolean checkService(Context ctx){
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
	    boolean isServiceRunning = false;
	    
	    // Integer.MAX_VALUE asks for every running service; a match needs both the class name and
	    // this app's package, so a PushService in another app does not count.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.tortemex.ipush.client.service.PushService".equals(service.service.getClassName())
	        		&& ctx.getPackageName().equals(service.service.getPackageName())) {
	            isServiceRunning = true;
	            break;
	        }
	    }
	    Log.d(TAG, "checkService result : " + isServiceRunning);
	    return isServiceRunning;
	}
	
	public static boolean isConnected(Context ctx){
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info!=null && info.isAvailable()){
            return true;
        }else{
            return false;
        }
    }
	
    public static int getActiveNetworkType(Context ctx){
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info!=null && info.isAvailable()){
            return info.getType();
        }else{
            // -1 means no usable network; otherwise the value is a ConnectivityManager type
            // constant.
            return -1;
        }
    }	
    
    /**
     * 发送通知
     * @param ctx
     * @param id
     * @param title
     * @param content
     * @param pintent
     */
    public static void sendNotification(Context ctx,int id,String title,String content,PendingIntent pintent){
    	NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Uses the app icon, an empty ticker and a time of 0; DEFAULT_ALL enables default sound,
    	// vibration and lights, and FLAG_AUTO_CANCEL removes the notification when tapped.
    	Notification n = new Notification(ctx.getApplicationInfo().icon, "", 0);
    	n.setLatestEventInfo(ctx, title, content, pintent);
    	n.defaults = Notification.DEFAULT_ALL;
    	n.flags = Notification.FLAG_AUTO_CANCEL;
    	// The package name is the tag, so a later notification with an equal id from this app
    	// replaces the earlier one.
    	nm.notify(getCurrentAppID(ctx), id, n);
    }
}
