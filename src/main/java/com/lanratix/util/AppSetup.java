package com.lanratix.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Timer;
import java.util.UUID;

/**
 * 启动设置: the application context, device id and guid, the channel name, and the page names
 * read when visits are recorded.
 */
public class AppSetup
{
	private static final String TAG = "AppSetup";

	public static Context appContext;
	public static String currentPage;
	public static String pageName;
	/** MainActivity's clock timer, cancelled when it is destroyed. */
	public static Timer timer;

	public static void init(Context context)
	{
		appContext = context.getApplicationContext();
	}

	/** Fills AppUtils.deviceId and, the first time, stores a guid made from it. */
	public static void collectDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		AppUtils.deviceId = id == null ? Build.FINGERPRINT : id;
		if (AppUtils.getGuid(context).length() == 0)
			AppUtils.setGuid(context, UUID.nameUUIDFromBytes(AppUtils.deviceId.getBytes()).toString());
	}

	/** Stand-in for the statistics service's phone report: sends nothing, writes the phone to the log. */
	public static void collectPhoneInfo(Context context)
	{
		Log.i(TAG, "phone: " + Build.MODEL + ", android " + Build.VERSION.RELEASE);
	}

	/** Location without the fine-location permission: the listener gets the current city. */
	public static void requestLocation(Activity activity, CityManager.LocationListener listener)
	{
		CityManager.getInstance().startLocation(listener);
	}

	/** Stand-in for the statistics service's visit record: sends nothing, writes the visit to the log. */
	public static void recordVisit(Context context, String newsId, String engine, Object extra)
	{
		Log.i(TAG, "visit " + newsId + " " + engine + " page " + currentPage);
	}

	/**
	 * Stand-in for the statistics service's error report: sends nothing, writes the exception to
	 * the log, then runs the callback.
	 */
	public static void handleException(Context context, Exception e, Runnable callback)
	{
		Log.e(TAG, "handled", e);
		callback.run();
	}

	/** The UMENG_CHANNEL meta-data of the manifest, "" when absent. */
	public static String getChannelName(Context context)
	{
		try
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null)
				return info.metaData.get("UMENG_CHANNEL").toString();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}
}
