/*
 * Loads a news category list from the network, or when offline from a cache file on external
 * storage, and posts message 4101 to the caller's Handler. getBrandCarList clears informationList
 * and records isSave and the cache file name. analyze fills the header fields and one
 * InformationBean per item, and rewrites the cache with the raw reply only when that reply came
 * from the network. The cache name is the MD5 of the fixed url field, so every call shares one
 * file.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.InformationBean;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.MD5;
import com.lanratix.utiltools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationHTTPManager {

	public Context context;
	public Handler handler;
	public ArrayList<InformationBean> informationList = new ArrayList<InformationBean>();
	public String url = "http://api.newsfeed.example/app/api/news_list.php?";
	public String status = "";
	public String title = "";
	public String androidimage = "";
	public String header_title = "";
	public String filename = "";
	public String ul = "";
	public boolean isSave = false;

	public InformationHTTPManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getBrandCarList(boolean isSave) {
		informationList.clear();
		this.isSave = isSave;
		ul = url;
		this.filename = MD5.getMD5(ul.getBytes());
		if (HttpPostUrlconnection.IsHaveInternet(this.context)) {

			new Thread(new Runnable() {
				public void run() {
					String handJSon = HttpPostUrlconnection
							.getHttpData(HttpU.INFORMATION_URL);
					analyze(handJSon, true);
					sendHandler(4101);
				}

			}).start();

		} else {
			// This offline path runs on the calling thread; if opening or reading the cache
			// throws, 4201 is posted and 4101 still follows.
			if (isSave) {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					File file = new File(BaseApplication.failcacahe + filename);
					if (file.exists()) {
						InputStream is;
						try {
							is = new FileInputStream(file);
							String res = Utils.InputStreamTOString(is);
							analyze(res, false);
						} catch (Exception e) {
							e.printStackTrace();
							sendHandler(4201);
						}
					}
				}
			}
			sendHandler(4101);
		}
	}

	public void analyze(String JSon, boolean isop) {
		try {
			JSONObject js = new JSONObject(JSon);
			// Header fields are overwritten only when present, so absent ones keep their values
			// from an earlier reply.
			if (!js.isNull("status"))
				status = js.getString("status");
			if (!js.isNull("title"))
				title = js.getString("title");
			if (!js.isNull("androidimage"))
				androidimage = js.getString("androidimage");
			if (!js.isNull("header_title"))
				header_title = js.getString("header_title");
			// The item array is required: without it, the swallowed exception leaves the list
			// empty and skips caching.
			JSONArray js2 = js.getJSONArray("item");

			for (int i = 0; i < js2.length(); i++) {
				InformationBean bean = new InformationBean();
				boolean flg = false;
				if (!js2.getJSONObject(i).isNull("catname"))
					bean.setCatname(js2.getJSONObject(i).getString("catname"));
				// A non-empty special gives url + "&special=" + value, and an empty one falls back
				// to catid; e.g. catid 12 gives url + "&catid=12". With no special key at all,
				// catid is not consulted and the bean gets no url.
				if (!js2.getJSONObject(i).isNull("special")) {
					String value = js2.getJSONObject(i)
							.getString("special");
					if (value != null && value.length() > 0) {
						bean.setUrl(url + "&special=" + value);
					} else {
						flg = true;
					}
				}
				if (flg) {
					if (!js2.getJSONObject(i).isNull("catid")) {
						String value = js2.getJSONObject(i).getString(
								"catid");
						if (value != null && value.length() > 0) {
							bean.setUrl(url + "&catid=" + value);
						}
					}
				}

				informationList.add(bean);
			}
			// Only network replies (isop) that yielded at least one item are cached, so an empty
			// reply never replaces a stored file; FileOutputStream truncates the file and rewrites
			// it whole.
			if (isop&&isSave && informationList != null && informationList.size() > 0) {
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					File file = new File(BaseApplication.failcacahe
							+ filename);
					if (JSon != null && JSon.length() > 0 && !file.exists()) {
						file.createNewFile();
					}
					FileOutputStream outStream = new FileOutputStream(file);
					try {
						outStream.write(JSon.getBytes("UTF-8"));
					} finally {
						outStream.close();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 处理主线程
	 */
	public void sendHandler(int index) {
		Message msg = handler.obtainMessage(index);
		handler.sendMessage(msg);

	}

}
