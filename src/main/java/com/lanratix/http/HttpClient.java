package com.lanratix.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 新版接口请求. The request runs through HttpPostUrlconnection on its own thread; the result comes
 * back on the main thread: status "10000" goes to the callback, anything else to the handler as
 * what -100 (other status), -102 (no connection or failed request) or -103 (not a JSON object),
 * with arg1 = requestCode and obj = the raw reply.
 */
public class HttpClient
{
	public static final String SUCCESS_STATUS = "10000";

	/** When set, replaces scheme and host of every request URL. */
	public static String baseUrl = System.getProperty("lanratix.baseUrl");

	public interface Callback
	{
		void onSuccess(String result);
	}

	public interface OnData extends Callback
	{
		void onFail(int what);
	}

	public static String resolve(String url)
	{
		if (baseUrl == null || url == null)
			return url;
		return url.replaceFirst("^https?://[^/]+", baseUrl);
	}

	/**
	 * @param get true: GET with the parameters in the query string; false: POST form
	 */
	public static void request(final Context context, String url, Map<String, String> params, final Handler handler,
			final boolean get, final int requestCode, final Callback callback)
	{
		final String requestUrl = resolve(url);
		final Map<String, Object> postMap = new HashMap<String, Object>();
		if (params != null)
		{
			for (Map.Entry<String, String> entry : params.entrySet())
			{
				if (entry.getValue() != null)
					postMap.put(entry.getKey(), entry.getValue());
			}
		}
		if (!postMap.containsKey("guid"))
			postMap.put("guid", AppUtils.getGuid(context));
		if (!postMap.containsKey("uid") && UserSession.isLogin(context))
			postMap.put("uid", UserSession.getUserInfo(context).getUid());
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread()
		{
			@Override
			public void run()
			{
				final String result;
				if (!HttpPostUrlconnection.IsHaveInternet(context))
					result = "";
				else if (get)
					result = HttpPostUrlconnection.getHttpData(getUrl(requestUrl, postMap));
				else
					result = HttpPostUrlconnection.getHttpData(requestUrl, postMap);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						deliver(result, handler, requestCode, callback);
					}
				});
			}
		}.start();
	}

	private static void deliver(String result, Handler handler, int requestCode, Callback callback)
	{
		int what;
		if (result.equals("") || result.equals("10001") || result.equals("10002"))
		{
			what = -102;
		}
		else
		{
			try
			{
				if (SUCCESS_STATUS.equals(new JSONObject(result).optString("status")))
				{
					callback.onSuccess(result);
					return;
				}
				what = -100;
			}
			catch (JSONException e)
			{
				what = -103;
			}
		}
		if (handler != null)
			handler.sendMessage(handler.obtainMessage(what, requestCode, 0, result));
		if (callback instanceof OnData)
			((OnData) callback).onFail(what);
	}

	private static String getUrl(String url, Map<String, Object> params)
	{
		StringBuilder builder = new StringBuilder(url);
		for (Map.Entry<String, Object> entry : params.entrySet())
		{
			char last = builder.charAt(builder.length() - 1);
			if (builder.indexOf("?") < 0)
				builder.append('?');
			else if (last != '?' && last != '&')
				builder.append('&');
			try
			{
				builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return builder.toString();
	}
}
