/*
 * Requests group-buy entries by appending tuanList to the URL field, parses the JSON array reply
 * into Tuangou objects in list, and posts message 12302 to the caller's Handler. The download and
 * parse run on a new thread; without a connection, only the message is posted and list keeps its
 * previous contents.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.Tuangou;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAddTuanguoHTTPManager {
	public String URL = "http://api.newsfeed.example/app/api/tuan_number.php?";
	public Context context;
	public Handler handler;
	public ArrayList<Tuangou> list = new ArrayList<Tuangou>();
	public MyAddTuanguoHTTPManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getAppList(final String tuanList) {
		if (HttpPostUrlconnection.IsHaveInternet(this.context)) {
			new Thread(new Runnable() {
				public void run() {
					// tuanList is appended to URL unchanged, and the request is made with this
					// concatenated string.
					String ul=URL+tuanList;
					String Json = HttpPostUrlconnection.getHttpData(ul);

					try {
						URLEncoder.encode(ul, "utf-8");
					} catch (UnsupportedEncodingException e) {
						sendHandler(12302);
						e.printStackTrace();
					}

					analyze(Json);
					sendHandler(12302);
				}

			}).start();

		} else {
			sendHandler(12302);
		}
	}
	public void analyze(String Json) {
		// A new list on each call, so results never accumulate. An empty array or a reply that
		// fails to parse leaves it empty, and a failure midway keeps the entries added before it.
		list = new ArrayList<Tuangou>();
		try {
			JSONArray list_info = new JSONArray(Json);
			if (list_info != null && list_info.length() > 0) {

				for (int i = 0; i < list_info.length(); i++) {
					Tuangou tuangou = new Tuangou();
					JSONObject item = list_info.getJSONObject(i);
					// Every key is optional: a missing or JSON-null key leaves that setter
					// uncalled and the field at its default.
					if (!item.isNull("id"))
						tuangou.setId(item.getString("id"));
					if (!item.isNull("title"))
						tuangou.setTitle(item.getString("title"));
					if (!item.isNull("address"))
						tuangou.setAddress(item.getString("address"));
					if (!item.isNull("zixunrexian"))
						tuangou.setZixunrexian(item.getString("zixunrexian"));
					if (!item.isNull("brands"))
						tuangou.setBrands(item.getString("brands"));
					if (!item.isNull("deadtime"))
						tuangou.setDeadtime(item.getString("deadtime"));
					if (!item.isNull("jiagequjian"))
						tuangou.setJiagequjian(item.getString("jiagequjian"));
					if (!item.isNull("tuanliangdian"))
						tuangou.setTuanliangdian(item.getString("tuanliangdian"));
					if (!item.isNull("focus"))
						tuangou.setFocus(item.getString("focus"));
					if (!item.isNull("thumb"))
						tuangou.setThumb(item.getString("thumb"));
					if (!item.isNull("url"))
						tuangou.setUrl(item.getString("url"));
					if (!item.isNull("citypy"))
						tuangou.setCitypy(item.getString("citypy"));
					if (!item.isNull("number"))
						tuangou.setNumber(item.getString("number"));
					if (!item.isNull("img"))
						tuangou.setImg(item.getString("img"));
					list.add(tuangou);

				}
			}
		} catch (Exception e) {

		}

	}
	public void sendHandler(int index) {
		// Sets what to index and queues the message on the Handler's thread, even though this
		// method is called from the worker.
		Message msg = handler.obtainMessage(index);
		handler.sendMessage(msg);

	}	
}
