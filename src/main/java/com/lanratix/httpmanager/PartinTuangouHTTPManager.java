/*
 * Builds a request URL from URL and a parameter map with HttpPostUrlconnection.setUrl, fetches it
 * on a new thread, stores the reply's "status" as an int, then posts message 12303 to the Handler.
 * When the connectivity check fails, no request is made but 12303 is still posted, so the receiver
 * reads whatever status already holds, 1 at first.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;

import java.util.HashMap;

import org.json.JSONObject;

public class PartinTuangouHTTPManager {	
	public Context context;
	public String URL = "http://203.0.113.10/api/tuan_baoming.php?";

	public Handler handler;
	
	public int status = 1;
	
	public PartinTuangouHTTPManager(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getAppList(final HashMap<String, Object> postMap) {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = HttpPostUrlconnection.setUrl(URL, postMap);
					String data = HttpPostUrlconnection.getHttpData(url);
					
					analyze(data);
					sendHandler(12303);
				}
			}).start();
		} else {
			sendHandler(12303);
		}
	}

	public void analyze(String data) {
		try {

			JSONObject json = new JSONObject(data);
			if (!json.isNull("status")&&json.getString("status").length()>0) {
				// A non-numeric value makes parseInt throw, and the empty catch then leaves status
				// as it was.
				status = Integer.parseInt(json.getString("status"));
			}
		} catch (Exception e) {
		}
	}

	public void sendHandler(int handler_num) {
		Message msg = handler.obtainMessage(handler_num);
		handler.sendMessage(msg);
	}
	
}
