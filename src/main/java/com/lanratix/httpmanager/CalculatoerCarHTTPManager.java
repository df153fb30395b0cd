/*
 * Fetches the model list for one car series on a background thread, parses the JSON array reply
 * into CheXingBean objects in brandcarList, then posts message 5101 to the caller's Handler.
 * getBrandCarList first swaps in a fresh empty list, and the worker then downloads, parses into
 * that list and posts the message. The object's monitor guards both the swap and the parse, so a
 * reply that arrives after a newer request has begun is dropped instead of being mixed into the
 * newer list.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.CheXingBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CalculatoerCarHTTPManager {

	public Context context;
	public Handler handler;
	public ArrayList<CheXingBean> brandcarList = new ArrayList<CheXingBean>();

	public CalculatoerCarHTTPManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void getBrandCarList(final String serialId) {
		final ArrayList<CheXingBean> list = new ArrayList<CheXingBean>();
		// Swapping under the lock that the worker also takes lets each request's list reference
		// serve as its token.
		synchronized (this) {
			brandcarList = list;
		}
		// Offline, no request is made and 5101 is posted at once, with the empty list just
		// installed.
		if (HttpPostUrlconnection.IsHaveInternet(this.context)) {
			new Thread(new Runnable() {
				public void run() {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("serialId", serialId);
					String handJSon = HttpPostUrlconnection.getHttpData(
							HttpU.GETCHEXING_URL, map);
					synchronized (CalculatoerCarHTTPManager.this) {
						// Reference comparison: if a later call replaced brandcarList during the
						// download, this reply is stale and is neither parsed nor announced.
						if (brandcarList != list) {
							return;
						}
						analyze(handJSon);
					}
					sendHandler(5101);
				}

			}).start();

		} else {
			sendHandler(5101);
		}
	}

	/**
	 * Appends to brandcarList without clearing it, relying on the fresh list that getBrandCarList
	 * installed. Every key but GUIDE_PRICE_SHOW goes through getString, so an element lacking one
	 * throws and ends the loop, with earlier beans kept; e.g. if element 2 of 5 lacks LOGO,
	 * elements 0 and 1 remain.
	 */
	public void analyze(String JSon) {
		try {
			JSONArray js = new JSONArray(JSon);

			for (int i = 0; i < js.length(); i++) {
				CheXingBean mBean = new CheXingBean();
				mBean.setID(js.getJSONObject(i).getString("ID"));
				mBean.setBRANDID(js.getJSONObject(i).getString("BRANDID"));
				mBean.setCORPID(js.getJSONObject(i).getString("CORPID"));
				mBean.setSERIALID(js.getJSONObject(i).getString("SERIALID"));
				mBean.setBODY_STRUCTURE_LIANGXIANG(js.getJSONObject(i).getString("BODY_STRUCTURE_LIANGXIANG"));
				mBean.setYEAR_MODEL(js.getJSONObject(i).getString("YEAR_MODEL"));
				mBean.setGUIDE_PRICE(js.getJSONObject(i).getString("GUIDE_PRICE"));
				mBean.setSELL_STATUS(js.getJSONObject(i).getString("SELL_STATUS"));
				// The one optional key: when it is absent or JSON null, the bean keeps its default
				// value.
				if (!js.getJSONObject(i).isNull("GUIDE_PRICE_SHOW")){
				mBean.setGUIDE_PRICE_SHOW(js.getJSONObject(i).getString("GUIDE_PRICE_SHOW"));}
				mBean.setBODY_STRUCTURE_SANXIANG(js.getJSONObject(i).getString("BODY_STRUCTURE_SANXIANG"));
				mBean.setZH_NAME(js.getJSONObject(i).getString("ZH_NAME"));
				mBean.setCHESHEN_ZUOWEISHU(js.getJSONObject(i).getString("CHESHEN_ZUOWEISHU"));
				mBean.setBODY_STRUCTURE_SUV(js.getJSONObject(i).getString("BODY_STRUCTURE_SUV"));
				mBean.setBODY_STRUCTURE_MPV(js.getJSONObject(i).getString("BODY_STRUCTURE_MPV"));
				mBean.setBODY_STRUCTURE_LVXING(js.getJSONObject(i).getString("BODY_STRUCTURE_LVXING"));
				mBean.setBODY_STRUCTURE_PAOCHE(js.getJSONObject(i).getString("BODY_STRUCTURE_PAOCHE"));
				mBean.setBODY_STRUCTURE_CHANGPENG(js.getJSONObject(i).getString("BODY_STRUCTURE_CHANGPENG"));
				mBean.setBODY_STRUCTURE_CROSS(js.getJSONObject(i).getString("BODY_STRUCTURE_CROSS"));
				mBean.setBODY_STRUCTURE_GAOXINGNENG(js.getJSONObject(i).getString("BODY_STRUCTURE_GAOXINGNENG"));
				mBean.setBODY_STRUCTURE_HUNHE(js.getJSONObject(i).getString("BODY_STRUCTURE_HUNHE"));
				mBean.setBODY_STRUCTURE_DIANDONG(js.getJSONObject(i).getString("BODY_STRUCTURE_DIANDONG"));
				mBean.setBODY_STRUCTURE_GAODANG(js.getJSONObject(i).getString("BODY_STRUCTURE_GAODANG"));
				mBean.setBODY_STRUCTURE_PIKA(js.getJSONObject(i).getString("BODY_STRUCTURE_PIKA"));
				mBean.setBODY_STRUCTURE_WEIMIAN(js.getJSONObject(i).getString("BODY_STRUCTURE_WEIMIAN"));
				mBean.setBODY_STRUCTURE_QINGKE(js.getJSONObject(i).getString("BODY_STRUCTURE_QINGKE"));
				mBean.setEXHAUST_VOLUME(js.getJSONObject(i).getString("EXHAUST_VOLUME"));
				mBean.setWARRANTY_CYCLE(js.getJSONObject(i).getString("WARRANTY_CYCLE"));
				mBean.setWARRANTY_MILEAGE(js.getJSONObject(i).getString("WARRANTY_MILEAGE"));
				mBean.setFADONGJI_ZUIDAMALI(js.getJSONObject(i).getString("FADONGJI_ZUIDAMALI"));
				mBean.setBIANSUQI_BIANSUQILEIXING(js.getJSONObject(i).getString("BIANSUQI_BIANSUQILEIXING"));
				mBean.setBIANSUQI_DANGWEIGESHU(js.getJSONObject(i).getString("BIANSUQI_DANGWEIGESHU"));
				mBean.setBIANSUQI_JIANCHENG(js.getJSONObject(i).getString("BIANSUQI_JIANCHENG"));
				mBean.setLOGO(js.getJSONObject(i).getString("LOGO"));
				mBean.setWAIGUAN(js.getJSONObject(i).getString("WAIGUAN"));
				mBean.setNEISHI(js.getJSONObject(i).getString("NEISHI"));
				mBean.setTUJIE(js.getJSONObject(i).getString("TUJIE"));
				mBean.setGUANTU(js.getJSONObject(i).getString("GUANTU"));
				
				
				brandcarList.add(mBean);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 处理主线程
	 */
	public void sendHandler(int index) {
		// obtainMessage puts index in the message's what field; sendMessage queues it for the
		// Handler's thread, although this method is called from the worker.
		Message msg = handler.obtainMessage(index);
		handler.sendMessage(msg);

	}

}
