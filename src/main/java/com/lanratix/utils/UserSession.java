/*
 * Keeps the signed-in user as JSON text under "user" in private preferences, and sends the
 * sign-in, SMS and registration requests through HttpClient. Each request gets a SessionHandler
 * that turns failures into the screen's codes, and a callback for success. SignInCallback stores
 * the reply's data, reports 0 and closes the activity. SmsCodeCallback opens the second
 * registration step. The validate picture is fetched directly on a new thread.
 */
package com.lanratix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.http.HttpClient;
import com.lanratix.login.RegisttActivity2;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录状态: sign-in, registration and the stored user. Replies reach the screen's handler as
 * 0 (done), 100 (obj = validate picture), 101 (the server wants the picture code),
 * -100 (obj = the server's message) and -102 (obj = the network error text).
 */
public class UserSession
{
	private static final String API = "https://api.example/we/api/";
	/** Status of a login refused until the picture code is sent. */
	private static final String CODE_REQUIRED = "10004";

	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("UserSession", Context.MODE_PRIVATE);
	}

	public static boolean isLogin(Context context)
	{
		return getUserInfo(context) != null;
	}

	/** The signed-in user, null when signed out. */
	public static UserInfoBean getUserInfo(Context context)
	{
		String user = getPreferences(context).getString("user", "");
		// An empty or absent value means signed out; otherwise the stored JSON is parsed on every
		// call, so isLogin costs a parse too.
		return TextUtils.isEmpty(user) ? null : JSON.parseObject(user, UserInfoBean.class);
	}

	public static void saveUserInfo(Context context, UserInfoBean user)
	{
		// commit writes before returning, so a following getUserInfo sees the new user.
		getPreferences(context).edit().putString("user", JSON.toJSONString(user)).commit();
	}

	public static void logout(Context context)
	{
		// Removing the key makes getUserInfo, and so isLogin, report signed out.
		getPreferences(context).edit().remove("user").commit();
	}

	public static void login(Context context, String phone, String password, String code, boolean withCode, Handler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		// The picture code goes out only when withCode is set, as after a 101 reply.
		if (withCode)
			params.put("code", code);
		// Login and register both end in SignInCallback, so either one stores the user and closes
		// the screen.
		HttpClient.request(context, API + "login", params, new SessionHandler(context, handler), false, 0,
				new SignInCallback(context, handler));
	}

	/** Asks for the SMS code; pictureCode is the code shown by requestValidateImage. */
	public static void requestSmsCode(Context context, String phone, String pictureCode, Handler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", pictureCode);
		// phone goes to the callback so the next screen receives it.
		HttpClient.request(context, API + "sendcode", params, new SessionHandler(context, handler), false, 0,
				new SmsCodeCallback(context, phone, handler));
	}

	public static void register(Context context, String phone, String password, String smsCode, Handler handler)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", password);
		params.put("code", smsCode);
		HttpClient.request(context, API + "register", params, new SessionHandler(context, handler), false, 0,
				new SignInCallback(context, handler));
	}

	/** Fetches the validate picture for this device's guid. */
	public static void requestValidateImage(final Handler handler)
	{
		// Opening a URL on the main thread is not allowed on Android, so the fetch runs on its own
		// thread and its results go back through handler.
		new Thread()
		{
			@Override
			public void run()
			{
				Context context = AppSetup.appContext;
				Bitmap bitmap = null;
				try
				{
					// Without an app context the guid is empty and the error text sent with -102
					// is null.
					String guid = context == null ? "" : AppUtils.getGuid(context);
					// The guid is URL-encoded as a query value, so characters such as spaces or &
					// cannot break the query.
					InputStream in = new URL(HttpClient.resolve(API + "validatecode?guid=" + URLEncoder.encode(guid, "UTF-8"))).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// A null bitmap covers both an IO failure and a stream BitmapFactory could not
				// decode; either becomes -102.
				if (bitmap != null)
					handler.sendMessage(handler.obtainMessage(100, bitmap));
				else
					handler.sendMessage(handler.obtainMessage(-102, context == null ? null : context.getString(R.string.net_error)));
			}
		}.start();
	}

	/** Turns the client's failures into the texts the sign-in screens show. */
	static class SessionHandler extends Handler
	{
		final Context context;
		final Handler target;

		SessionHandler(Context context, Handler target)
		{
			// Bound to the main looper, so handleMessage runs on the UI thread whatever thread
			// HttpClient replies from.
			super(Looper.getMainLooper());
			this.context = context;
			this.target = target;
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == -100)
			{
				// For -100, msg.obj is read as the server's JSON reply. Its status decides between
				// asking for the picture code (101) and passing the message on.
				JSONObject reply = JSON.parseObject(msg.obj.toString());
				if (CODE_REQUIRED.equals(reply.getString("status")))
					target.sendEmptyMessage(101);
				else
					target.sendMessage(target.obtainMessage(-100, reply.getString("message")));
			}
			else
			{
				// Every other code is reported as a network error, whatever the failure was.
				target.sendMessage(target.obtainMessage(-102, context.getString(R.string.net_error)));
			}
		}
	}

	/** Login or register done: keeps the user and closes the screen. */
	static class SignInCallback implements HttpClient.Callback
	{
		final Context context;
		final Handler handler;

		SignInCallback(Context context, Handler handler)
		{
			this.context = context;
			this.handler = handler;
		}

		@Override
		public void onSuccess(String result)
		{
			// Stores the reply's data field as raw JSON text, the same form getUserInfo parses and
			// saveUserInfo writes.
			getPreferences(context).edit().putString("user", JSON.parseObject(result).getString("data")).commit();
			AppUtils.needRefresh = true;
			// 0 is sent before finishing; context must be the Activity to close.
			handler.sendEmptyMessage(0);
			((Activity) context).finish();
		}
	}

	/** SMS code sent: the second registration step asks for it. */
	static class SmsCodeCallback implements HttpClient.Callback
	{
		final Context context;
		final String phone;
		final Handler handler;

		SmsCodeCallback(Context context, String phone, Handler handler)
		{
			this.context = context;
			this.phone = phone;
			this.handler = handler;
		}

		@Override
		public void onSuccess(String result)
		{
			Intent intent = new Intent(context, RegisttActivity2.class);
			intent.putExtra("PHONENUMBER", phone);
			intent.putExtra("TITLE", context.getString(R.string.regist_title));
			context.startActivity(intent);
			handler.sendEmptyMessage(0);
		}
	}
}
