/*
 * Runs two independent requests on new threads and stores each reply as a Tuangou for the
 * Handler's receiver. getAppList appends a city ID to URL, analyze reads one JSON object into
 * tuangou, and message 12300 follows. getAppList2 builds a URL from URL2 and a parameter map,
 * analyze2 reads the first element of a JSON array into tuangou2, and message 12305 follows. Both
 * parsers copy the same 14 keys, each only when it is present and not JSON null. Each message is
 * posted even when the connectivity check fails, with no request made.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.Tuangou;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayTuanGouHTTPManager {
	

	public Context context;
	/**
	 * getAppList concatenates the city ID unchanged onto this value, which ends with the citycode=
	 * parameter.
	 */
	public String URL = "http://api.carsite.example/app/api/tuan_today.php?citycode=";
	/**
	 * getAppList2 passes this base and its map to HttpPostUrlconnection.setUrl.
	 */
	public String URL2 = "http://api.carsite.example/app/api/single_tuan.php?"; 

	public Handler handler;
	
	/**
	 * Both stay null until their parser first runs, and each parse then replaces the object rather
	 * than updating it.
	 */
	public Tuangou tuangou;
	public Tuangou tuangou2;

	public TodayTuanGouHTTPManager(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getAppList(final String cityID) {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = URL + cityID;
					
					String data = HttpPostUrlconnection.getHttpData(url);
					
					analyze(data);
					// Posted after analyze returns, so the receiver finds tuangou already
					// replaced, even if it was only partly filled.
					sendHandler(12300);
				}
			}).start();
		} else {
			// Offline, tuangou is not touched and is still null if no reply has been parsed yet.
			sendHandler(12300);
		}
	}
	public void getAppList2(final HashMap<String, Object> postMap) {
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = HttpPostUrlconnection.setUrl(URL2, postMap);
					
					String data = HttpPostUrlconnection.getHttpData(url);
					
					analyze2(data);
					sendHandler(12305);
				}
			}).start();
		} else {
			// Offline, tuangou2 is not touched and may still be null.
			sendHandler(12305);
		}
	}

	public void analyze(String data) {
		try {
			// Replaced before parsing, so a reply that is not a JSON object leaves an empty
			// Tuangou here, not the previous one.
			tuangou = new Tuangou();
			
			JSONObject json = new JSONObject(data);
			if (!json.isNull("id")) {
				tuangou.setId(json.getString("id"));
			}
			if (!json.isNull("title")) {
				tuangou.setTitle(json.getString("title"));
			}
			if (!json.isNull("address")) {
				tuangou.setAddress(json.getString("address"));
			}
			if (!json.isNull("zixunrexian")) {
				tuangou.setZixunrexian(json.getString("zixunrexian"));
			}
			if (!json.isNull("brands")) {
				tuangou.setBrands(json.getString("brands"));
			}
			if (!json.isNull("deadtime")) {
				tuangou.setDeadtime(json.getString("deadtime"));
			}
			if (!json.isNull("jiagequjian")) {
				tuangou.setJiagequjian(json.getString("jiagequjian"));
			}
			if (!json.isNull("tuanliangdian")) {
				tuangou.setTuanliangdian(json.getString("tuanliangdian"));
			}
			if (!json.isNull("focus")) {
				tuangou.setFocus(json.getString("focus"));
			}
			if (!json.isNull("thumb")) {
				tuangou.setThumb(json.getString("thumb"));
			}
			if (!json.isNull("url")) {
				tuangou.setUrl(json.getString("url"));
			}
			if (!json.isNull("citypy")) {
				tuangou.setCitypy(json.getString("citypy"));
			}
			if (!json.isNull("number")) {
				tuangou.setNumber(json.getString("number"));
			}
			if (!json.isNull("img")) {
				tuangou.setImg(json.getString("img"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void analyze2(String data) {
		try {
			tuangou2 = new Tuangou();
			
			JSONArray jsonArray = new JSONArray(data);
			// isNull(0) is true for an empty array or a null first element; for example, "[]"
			// returns here with tuangou2 left as an empty Tuangou.
			if (jsonArray == null || jsonArray.isNull(0)) {
				return;
			}
			// Elements after the first are ignored.
			JSONObject json =jsonArray.getJSONObject(0);
			if (!json.isNull("id")) {
				tuangou2.setId(json.getString("id"));
			}
			if (!json.isNull("title")) {
				tuangou2.setTitle(json.getString("title"));
			}
			if (!json.isNull("address")) {
				tuangou2.setAddress(json.getString("address"));
			}
			if (!json.isNull("zixunrexian")) {
				tuangou2.setZixunrexian(json.getString("zixunrexian"));
			}
			if (!json.isNull("brands")) {
				tuangou2.setBrands(json.getString("brands"));
			}
			if (!json.isNull("deadtime")) {
				tuangou2.setDeadtime(json.getString("deadtime"));
			}
			if (!json.isNull("jiagequjian")) {
				tuangou2.setJiagequjian(json.getString("jiagequjian"));
			}
			if (!json.isNull("tuanliangdian")) {
				tuangou2.setTuanliangdian(json.getString("tuanliangdian"));
			}
			if (!json.isNull("focus")) {
				tuangou2.setFocus(json.getString("focus"));
			}
			if (!json.isNull("thumb")) {
				tuangou2.setThumb(json.getString("thumb"));
			}
			if (!json.isNull("url")) {
				tuangou2.setUrl(json.getString("url"));
			}
			if (!json.isNull("citypy")) {
				tuangou2.setCitypy(json.getString("citypy"));
			}
			if (!json.isNull("number")) {
				tuangou2.setNumber(json.getString("number"));
			}
			if (!json.isNull("img")) {
				tuangou2.setImg(json.getString("img"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendHandler(int handler_num) {
		Message msg = handler.obtainMessage(handler_num);
		handler.sendMessage(msg);
	}

}
