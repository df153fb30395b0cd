package com.lanratix.httpmanager;

import android.content.Context;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 所有城市: fills map (city name → city id) from ALLCITY_URL, [{id, cityname, py}]. It has no
 * handler; map is empty until the load finishes.
 */
public class AllCityHTTPManager {
	public Context context;
	public HashMap<String, String> map = new HashMap<String, String>();

	public AllCityHTTPManager(Context context) {
		this.context = context;
	}

	public void getAppList() {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					analyze(HttpPostUrlconnection.getHttpData(HttpU.ALLCITY_URL));
				}
			}).start();
		}
	}

	public void analyze(String data) {
		HashMap<String, String> cities = new HashMap<String, String>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				cities.put(jsonArray.getJSONObject(i).getString("cityname"),
						jsonArray.getJSONObject(i).getString("id"));
			}
		} catch (Exception e) {
		}
		map = cities;
	}
}
