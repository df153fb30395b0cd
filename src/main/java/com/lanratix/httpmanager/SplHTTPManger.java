/*
 * Fetches HttpU.SPLIMAGE_URL on a new thread, copies the reply's imgurl, isdisplay and success
 * strings into public fields, then posts message 7301 to the Handler. Offline, 7301 is posted
 * without a request, so the fields keep their earlier values, which are empty strings at first.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;

import org.json.JSONObject;

public class SplHTTPManger {
	
	public Context context;
	public Handler handler;
	public String success = "";
	public String imgurl = "";
	public String isdisplay = "";
	
	public SplHTTPManger(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public void getAppList() {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String data = HttpPostUrlconnection.getHttpData(HttpU.SPLIMAGE_URL);
					analyze(data);
					sendHandler(7301);				}
			}).start();
		}else {
			sendHandler(7301);
		}
	}

	/**
	 * Each key is copied only when it is present and not JSON null; if parsing fails, the empty
	 * catch leaves the remaining fields untouched.
	 */
	public void analyze(String data){
		try {
			JSONObject json = new JSONObject(data);
			if (!json.isNull("imgurl")){				
				imgurl = json.getString("imgurl");
			}
			if (!json.isNull("isdisplay")){				
				isdisplay = json.getString("isdisplay");
			}
			if (!json.isNull("success")){				
				success = json.getString("success");
			}

			
		} catch (Exception e) {
		}
	}
	
	public void sendHandler(int handler_num) {
		Message msg = handler.obtainMessage(handler_num);
		handler.sendMessage(msg);
	}
	
}
