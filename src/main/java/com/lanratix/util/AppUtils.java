package com.lanratix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.DisplayMetrics;

import com.lanratix.R;

/**
 * 应用工具: screen sizes, text helpers and the app's stored settings (guid, guide flag, push,
 * night mode, text size, list caches), kept in the "AppUtils" preferences.
 */
public class AppUtils
{
	public static boolean isMainActive = false;
	/** Set when the recommended feed should reload on its next resume. */
	public static boolean needRefresh = false;
	public static String deviceId = "";
	/** Push token of this device. */
	public static String deviceToken = "";

	static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("AppUtils", Context.MODE_PRIVATE);
	}

	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dp)
	{
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	/** Stored device guid, "" until AppSetup.collectDeviceId has made one. */
	public static String getGuid(Context context)
	{
		return getPreferences(context).getString("guid", "");
	}

	static void setGuid(Context context, String guid)
	{
		getPreferences(context).edit().putString("guid", guid).commit();
	}

	public static void setGuideFlag(Context context, boolean shown)
	{
		getPreferences(context).edit().putBoolean("guide", shown).commit();
	}

	public static boolean isGuideDone(Context context)
	{
		return getPreferences(context).getBoolean("guide", false);
	}

	public static void setPushEnabled(Context context, boolean enabled)
	{
		getPreferences(context).edit().putBoolean("push", enabled).commit();
	}

	public static void setPushSoundEnabled(Context context, boolean enabled)
	{
		getPreferences(context).edit().putBoolean("pushSound", enabled).commit();
	}

	public static boolean isPushSoundEnabled(Context context)
	{
		return getPreferences(context).getBoolean("pushSound", false);
	}

	public static boolean isNightMode(Context context)
	{
		return getPreferences(context).getBoolean("night", false);
	}

	/** Cached reply of a list ("TUIJIAN", "Recent", "Interest", "Sale", "Choose"), "" when none. */
	public static String getCache(Context context, String key)
	{
		return getPreferences(context).getString("cache_" + key, "");
	}

	public static void putCache(Context context, String key, String value)
	{
		getPreferences(context).edit().putString("cache_" + key, value).commit();
	}

	/** Title text with its HTML entities decoded; null gives "". */
	public static String formatText(String text)
	{
		return text == null ? "" : Html.fromHtml(text).toString();
	}

	/** Text size level 0 to 4, 2 by default. */
	public static int getSavedTextSize(Context context)
	{
		return getPreferences(context).getInt("textSize", 2);
	}

	public static void setTextSize(Context context, int level)
	{
		getPreferences(context).edit().putInt("textSize", level).commit();
	}

	public static String getTextSizeName(Context context, int level)
	{
		return context.getResources().getStringArray(R.array.text_size_names)[level];
	}

	/** 11 digits starting with 1. */
	public static boolean isPhoneNumber(String phone)
	{
		return phone != null && phone.matches("1\\d{10}");
	}
}
