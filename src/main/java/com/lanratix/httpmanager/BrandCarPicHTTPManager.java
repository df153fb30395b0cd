/*
 * Requests the picture entries that match the given parameters on a background thread, parses them
 * into informationList, and sends what 5102 to the Handler when done, or at once when offline.
 * informationList stays null until the first parse, so a receiver that handles an offline 5102
 * before any fetch must expect null.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.BrandCarPicBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 多张图片的图片地址请求接口
 */

public class BrandCarPicHTTPManager {

	public Context context;

	public Handler handler;

	public BrandCarPicHTTPManager(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	public ArrayList<BrandCarPicBean> informationList;

	public void getBrandCarList(final Map<String, Object> postMap) {

		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String data = HttpPostUrlconnection.getHttpData(
							HttpU.TIAOJIANTUPIAN_URL, postMap);
					analyze(data);
					sendHandler(5102);
				}

			}).start();
		} else {
			sendHandler(5102);
		}
	}

	/**
	 * Replaces informationList with a new list before parsing. A swallowed exception leaves the
	 * entries added so far, or an empty list when data is not a JSON array.
	 */
	public void analyze(String data) {
		informationList = new ArrayList<BrandCarPicBean>();
		try {
			JSONArray jsonArray = new JSONArray(data);

			BrandCarPicBean mBrandCarBean;
			for (int i = 0; i < jsonArray.length(); i++) {
				mBrandCarBean = new BrandCarPicBean();

				if (!jsonArray.getJSONObject(i).isNull("ID")) {
					mBrandCarBean.setID(jsonArray.getJSONObject(i).getString(
							"ID"));
				}

				if (!jsonArray.getJSONObject(i).isNull("NAME")) {
					mBrandCarBean.setIMGNAME(jsonArray.getJSONObject(i)
							.getString("NAME"));
				}

				if (!jsonArray.getJSONObject(i).isNull("URL")) {
					String url = jsonArray.getJSONObject(i).getString("URL");
					mBrandCarBean.setURL(url);
					// Drops the last five characters and appends 5.jpg. For example, a9_1.jpg (8
					// characters) keeps a9_ and becomes a9_5.jpg. A URL of six characters or fewer
					// leaves URL_dag unset.
					if (url.length() > 6) {
						// 获取大图，去掉后面的那些码
						mBrandCarBean.setURL_dag(url.substring(0,
								url.length() - 5) + "5.jpg");
					}
				}

				informationList.add(mBrandCarBean);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 发送Handler消息 ，用的时候通过What来区分到底是那个操作的名字
	 * 
	 * @param action
	 *            这里是每个HTTP请求的操作名字
	 */
	public void sendHandler(int action) {

		Message message = handler.obtainMessage(action);
		handler.sendMessage(message);
	}

}
