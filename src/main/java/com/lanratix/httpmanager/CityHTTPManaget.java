/*
 * When online, getBrandCarList fetches the city JSON on a background thread, parses it into
 * brandcarList, then sends message 101. When offline, it sends 101 at once and leaves the list
 * unchanged. Receivers should read brandcarList only after 101, and it may be empty.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.CityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市列表 from GETCITY_URL, [{id, cityname, py}] grouped by py; what 101 is sent on every path.
 */
public class CityHTTPManaget {
	public Context context;
	public Handler handler;
	public ArrayList<CityBean> brandcarList = new ArrayList<CityBean>();

	public CityHTTPManaget(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getBrandCarList() {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					analyze(HttpPostUrlconnection.getHttpData(HttpU.GETCITY_URL));
					sendHandler(101);
				}
			}).start();
		} else {
			// Sent on the calling thread, whereas the online path sends from the worker thread.
			sendHandler(101);
		}
	}

	public void analyze(String data) {
		ArrayList<CityBean> list = new ArrayList<CityBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);
				CityBean bean = new CityBean();
				bean.setId(item.getString("id"));
				bean.setCityname(item.getString("cityname"));
				bean.setPy(item.getString("py"));
				list.add(bean);
			}
		} catch (Exception e) {
		}
		// A JSON error keeps the cities parsed before it; the partial or empty list replaces
		// brandcarList whole and is never merged.
		brandcarList = list;
	}

	public void sendHandler(int what) {
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
}
