/*
 * Fetches one page of car models from HttpU.TIAOJIAN_URL with a parameter map on a new thread,
 * parses it, then posts message 6101 to the Handler. analyze empties brandcarList, updates the
 * PAGENUM and RECORDSUM strings, and adds one CheXingBean per "CARS" entry. For each entry it
 * copies 34 keys, each only when it is present and not JSON null. Offline, no request or parse
 * happens but 6101 is still posted, so the list and counters keep the previous page.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.CheXingBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TremcarListHTTPManager {
	

	public Context context;
	
	/**
	 * The same list instance is cleared and refilled by each analyze call, so a reference held
	 * elsewhere sees each new page in place.
	 */
	public ArrayList<CheXingBean> brandcarList = new  ArrayList<CheXingBean>();
	
	/**
	 * Both stay null until a reply carries the key, and analyze does not reset them, so a reply
	 * without them keeps the old values.
	 */
	public String RECORDSUM;
	public String PAGENUM;
	
	public Handler handler;
	
	public TremcarListHTTPManager(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	
	/**
	 * The map is captured by reference and used only when the worker thread runs, so changes the
	 * caller makes afterwards may reach the request.
	 */
	public void getBrandCarList(final Map<String, Object> paramsMap){
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String data = HttpPostUrlconnection.getHttpData(HttpU.TIAOJIAN_URL,paramsMap);
					analyze(data);
					// Posted after analyze returns, so the receiver reads a finished list; a parse
					// failure yields an empty or partial list rather than an error.
					sendHandler(6101);
				}
			}).start();
		} else {
			sendHandler(6101);
		}
	}
	
	
	public void analyze(String data){
		
		// Cleared outside the try, so a reply that fails to parse leaves an empty list instead of
		// the previous page.
		brandcarList.clear();
		try {
			JSONObject json = new JSONObject(data);
			// Values of a fixed wrapped length are cut down to their inner digits
			if (!json.isNull("PAGENUM")){
				String PAGENUM1 = json.getString("PAGENUM");
				// A five-character value such as "ab3cd" keeps only index 2, giving "3"; values of
				// any other length are stored whole.
				if(PAGENUM1.length()==5){
					PAGENUM1 = PAGENUM1.substring(2, 3);
				}
				PAGENUM = PAGENUM1;
				}
			if (!json.isNull("RECORDSUM")){
				String RECORDSUM1 = json.getString("RECORDSUM");
				// A six-character value such as "ab42cd" keeps indices 2 and 3, giving "42".
				if(RECORDSUM1.length()==6){
					RECORDSUM1 = RECORDSUM1.substring(2, 4);
				}
				RECORDSUM = RECORDSUM1;
				}
			
			
			// Read after the counters, so a reply lacking CARS still updates PAGENUM and
			// RECORDSUM; getJSONArray then throws, and the silent catch leaves the list empty.
			JSONArray jar = json.getJSONArray("CARS");

			for(int i = 0;i<jar.length();i++){				
					// Keys that are absent or JSON null leave whatever the new bean holds by
					// default.
					CheXingBean mBean = new CheXingBean();
					
					// An entry that is not an object makes getJSONObject throw, which ends the
					// loop and keeps the entries added so far.
					if(!jar.getJSONObject(i).isNull("ID")){
						mBean.setID(jar.getJSONObject(i).getString("ID"));
					}
					if(!jar.getJSONObject(i).isNull("BRANDID")){
						mBean.setBRANDID(jar.getJSONObject(i).getString("BRANDID"));
					}
					if(!jar.getJSONObject(i).isNull("CORPID")){
						mBean.setCORPID(jar.getJSONObject(i).getString("CORPID"));
					}
					if(!jar.getJSONObject(i).isNull("SERIALID")){
						mBean.setSERIALID(jar.getJSONObject(i).getString("SERIALID"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_LIANGXIANG")){
						mBean.setBODY_STRUCTURE_LIANGXIANG(jar.getJSONObject(i).getString("BODY_STRUCTURE_LIANGXIANG"));
					}
					if(!jar.getJSONObject(i).isNull("YEAR_MODEL")){
						mBean.setYEAR_MODEL(jar.getJSONObject(i).getString("YEAR_MODEL"));
					}
					if(!jar.getJSONObject(i).isNull("GUIDE_PRICE")){
						mBean.setGUIDE_PRICE(jar.getJSONObject(i).getString("GUIDE_PRICE"));
					}
					if(!jar.getJSONObject(i).isNull("SELL_STATUS")){
						mBean.setSELL_STATUS(jar.getJSONObject(i).getString("SELL_STATUS"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_SANXIANG")){
						mBean.setBODY_STRUCTURE_SANXIANG(jar.getJSONObject(i).getString("BODY_STRUCTURE_SANXIANG"));
					}
					if(!jar.getJSONObject(i).isNull("ZH_NAME")){
						mBean.setZH_NAME(jar.getJSONObject(i).getString("ZH_NAME"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_SUV")){
						mBean.setBODY_STRUCTURE_SUV(jar.getJSONObject(i).getString("BODY_STRUCTURE_SUV"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_MPV")){
						mBean.setBODY_STRUCTURE_MPV(jar.getJSONObject(i).getString("BODY_STRUCTURE_MPV"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_LVXING")){
						mBean.setBODY_STRUCTURE_LVXING(jar.getJSONObject(i).getString("BODY_STRUCTURE_LVXING"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_PAOCHE")){
						mBean.setBODY_STRUCTURE_PAOCHE(jar.getJSONObject(i).getString("BODY_STRUCTURE_PAOCHE"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_CHANGPENG")){
						mBean.setBODY_STRUCTURE_CHANGPENG(jar.getJSONObject(i).getString("BODY_STRUCTURE_CHANGPENG"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_CROSS")){
						mBean.setBODY_STRUCTURE_CROSS(jar.getJSONObject(i).getString("BODY_STRUCTURE_CROSS"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_GAOXINGNENG")){
						mBean.setBODY_STRUCTURE_GAOXINGNENG(jar.getJSONObject(i).getString("BODY_STRUCTURE_GAOXINGNENG"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_HUNHE")){
						mBean.setBODY_STRUCTURE_HUNHE(jar.getJSONObject(i).getString("BODY_STRUCTURE_HUNHE"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_DIANDONG")){
						mBean.setBODY_STRUCTURE_DIANDONG(jar.getJSONObject(i).getString("BODY_STRUCTURE_DIANDONG"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_GAODANG")){
						mBean.setBODY_STRUCTURE_GAODANG(jar.getJSONObject(i).getString("BODY_STRUCTURE_GAODANG"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_PIKA")){
						mBean.setBODY_STRUCTURE_PIKA(jar.getJSONObject(i).getString("BODY_STRUCTURE_PIKA"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_WEIMIAN")){
						mBean.setBODY_STRUCTURE_WEIMIAN(jar.getJSONObject(i).getString("BODY_STRUCTURE_WEIMIAN"));
					}
					if(!jar.getJSONObject(i).isNull("BODY_STRUCTURE_QINGKE")){
						mBean.setBODY_STRUCTURE_QINGKE(jar.getJSONObject(i).getString("BODY_STRUCTURE_QINGKE"));
					}
					if(!jar.getJSONObject(i).isNull("EXHAUST_VOLUME")){
						mBean.setEXHAUST_VOLUME(jar.getJSONObject(i).getString("EXHAUST_VOLUME"));
					}
					if(!jar.getJSONObject(i).isNull("WARRANTY_CYCLE")){
						mBean.setWARRANTY_CYCLE(jar.getJSONObject(i).getString("WARRANTY_CYCLE"));
					}
					if(!jar.getJSONObject(i).isNull("WARRANTY_MILEAGE")){
						mBean.setWARRANTY_MILEAGE(jar.getJSONObject(i).getString("WARRANTY_MILEAGE"));
					}
					if(!jar.getJSONObject(i).isNull("FADONGJI_ZUIDAMALI")){
						mBean.setFADONGJI_ZUIDAMALI(jar.getJSONObject(i).getString("FADONGJI_ZUIDAMALI"));
					}
					if(!jar.getJSONObject(i).isNull("BIANSUQI_BIANSUQILEIXING")){
						mBean.setBIANSUQI_BIANSUQILEIXING(jar.getJSONObject(i).getString("BIANSUQI_BIANSUQILEIXING"));
					}
					if(!jar.getJSONObject(i).isNull("BIANSUQI_DANGWEIGESHU")){
						mBean.setBIANSUQI_DANGWEIGESHU(jar.getJSONObject(i).getString("BIANSUQI_DANGWEIGESHU"));
					}
					if(!jar.getJSONObject(i).isNull("LOGO")){
						mBean.setLOGO(jar.getJSONObject(i).getString("LOGO"));
					}
					if(!jar.getJSONObject(i).isNull("WAIGUAN")){
						mBean.setWAIGUAN(jar.getJSONObject(i).getString("WAIGUAN"));
					}
					if(!jar.getJSONObject(i).isNull("NEISHI")){
						mBean.setNEISHI(jar.getJSONObject(i).getString("NEISHI"));
					}
					if(!jar.getJSONObject(i).isNull("TUJIE")){
						mBean.setTUJIE(jar.getJSONObject(i).getString("TUJIE"));
					}
					if(!jar.getJSONObject(i).isNull("GUANTU")){
						mBean.setGUANTU(jar.getJSONObject(i).getString("GUANTU"));
					}
					// Added only after every key is copied, so an entry whose parsing throws
					// partway is left out of the list.
					brandcarList.add(mBean);
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Handler.sendMessage queues the message for the Handler's own thread, so handleMessage runs
	 * there rather than on the worker.
	 */
	public void sendHandler(int handler_num) {
		Message msg = handler.obtainMessage(handler_num);
		handler.sendMessage(msg);
	}

}
