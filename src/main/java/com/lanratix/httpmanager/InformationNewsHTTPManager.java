/*
 * Loads a list of news articles for a request URL built from urls and typeList, from the network
 * when connected or from a cache file otherwise, and posts message 4201 to the caller's Handler.
 * The cache file name is the MD5 of that built URL, so each distinct request has its own file.
 * analyze turns the JSON array into InformationNewsBean objects and, for network replies only,
 * rewrites the cache with the raw text.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.InformationNewsBean;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.MD5;
import com.lanratix.utiltools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class InformationNewsHTTPManager {

	public Context context;
	public Handler handler;
	public ArrayList<InformationNewsBean> informationList = new ArrayList<InformationNewsBean>();
	public String filename = "";
	public String ul = "";
	public boolean isSave = false;

	public InformationNewsHTTPManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getInformationNewsList(final Map<String, Object> typeList,
			String urls, boolean isSave) {
		// A new list for each request; a reader still holding the old list reference keeps the old
		// results.
		informationList = new ArrayList<InformationNewsBean>();
		this.isSave = isSave;
		ul = HttpPostUrlconnection.setUrl(urls, typeList);
		this.filename = MD5.getMD5(ul.getBytes());
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				public void run() {
					String handJSon = HttpPostUrlconnection.getHttpData(ul);
					analyze(handJSon, true);
					sendHandler(4201);
				}

			}).start();

		} else {
			// When offline with caching enabled, the cache is read on the calling thread; a read
			// failure posts 4201 and returns, so the message is sent only once.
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
							return;
						}
					}
				}
			}
			sendHandler(4201);
		}
	}

	public void analyze(String JSon, boolean isop) {
		try {
			JSONArray js = new JSONArray(JSon);

			for (int i = 0; i < js.length(); i++) {
				InformationNewsBean bean = new InformationNewsBean();
				if (!js.getJSONObject(i).isNull("title"))
					bean.setTitle(js.getJSONObject(i).getString("title"));
				if (!js.getJSONObject(i).isNull("inputtime"))
					bean.setInptutime(js.getJSONObject(i).getString("inputtime"));
				if (!js.getJSONObject(i).isNull("wap_url"))
					bean.setWap_url(js.getJSONObject(i).getString("wap_url"));
				if (!js.getJSONObject(i).isNull("share_wap_url"))
					bean.setShare_wap_url(js.getJSONObject(i).getString(
							"share_wap_url"));
				if (!js.getJSONObject(i).isNull("url"))
					bean.setUrl(js.getJSONObject(i).getString("url"));
				// Both newsid and id feed setId; when both are present, id is read second and
				// wins.
				if (!js.getJSONObject(i).isNull("newsid"))
					bean.setId(js.getJSONObject(i).getString("newsid"));
				if (!js.getJSONObject(i).isNull("id"))
					bean.setId(js.getJSONObject(i).getString("id"));
				if (!js.getJSONObject(i).isNull("image"))
					bean.setImage(js.getJSONObject(i).getString("image"));
				informationList.add(bean);
			}
			// cache the fresh response for offline use
			if (isop && isSave && informationList != null && informationList.size() > 0) {
				// Skipped for cached reads (isop false) and for empty results, so an empty or
				// unparsable reply never replaces the stored file. FileOutputStream truncates any
				// existing file and writes the whole reply as UTF-8.
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					File file = new File(BaseApplication.failcacahe + filename);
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
		// The message's what field is index, and it is delivered on the Handler's thread.
		Message msg = handler.obtainMessage(index);
		handler.sendMessage(msg);

	}

	public void saveFile() {
	}

}
