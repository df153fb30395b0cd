/*
 * Loads detail rows from HttpU.CHEXINGXIANGXIXINXI_URL with a parameter map on a new thread,
 * parses them, then posts message 6102 to the Handler, which is also posted when offline. analyze
 * turns each "config" entry into a TermcardetailBean in list2. Whenever a new run of equal Items
 * begins, it also adds a TermcardetailGBean header to list1 holding that Item and the entry's row
 * index. Neither list is cleared, so each call appends to earlier results.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.TermcardetailBean;
import com.lanratix.model.TermcardetailGBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TermcardetailHTTPManager {
	

	public Context context;

	public ArrayList<TermcardetailGBean> list1 = new ArrayList<TermcardetailGBean>();
	public	ArrayList<TermcardetailBean> list2 = new ArrayList<TermcardetailBean>();
	
	public Handler handler;
	
	public TermcardetailHTTPManager(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	
	public void getBrandCarList(final Map<String, Object> paramsMap){
		if (HttpPostUrlconnection.IsHaveInternet(context)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String data = HttpPostUrlconnection.getHttpData(HttpU.CHEXINGXIANGXIXINXI_URL,paramsMap);
					analyze(data);
					sendHandler(6102);
				}
			}).start();
		} else {
			sendHandler(6102);
		}
	}
	
	
	public void analyze(String data){
		try {
			JSONObject json = new JSONObject(data);		
			JSONArray jar = json.getJSONArray("config");
			for(int i = 0;i<jar.length();i++){
				TermcardetailBean mBean = new TermcardetailBean();
				
				if(!jar.getJSONObject(i).isNull("Item")){
					mBean.setItem(jar.getJSONObject(i).getString("Item"));
				}
				if(!jar.getJSONObject(i).isNull("Name")){
					mBean.setName(jar.getJSONObject(i).getString("Name"));
				}
				// getJSONArray throws when ModelExcess is missing, and the catch then ends the
				// loop, keeping the rows already added. Entry j lands in slot j of the bean's Id
				// and Value arrays.
				JSONArray mjar = jar.getJSONObject(i).getJSONArray("ModelExcess");
				for(int j = 0;j<mjar.length();j++){
					if(!mjar.getJSONObject(j).isNull("Id"))
						mBean.Id[j] = mjar.getJSONObject(j).getString("Id");
					if(!mjar.getJSONObject(j).isNull("Value"))
							mBean.Value[j] = mjar.getJSONObject(j).getString("Value");
				}
				// A new group header starts whenever the item differs from the previous group's
				if(list1.size()>0){
					// Only the last header is compared: Items A, A, B, A in rows 0 to 3 give
					// headers (0, A), (2, B) and (3, A).
					if(!mBean.getItem().equals(list1.get(list1.size()-1).getString())){
						TermcardetailGBean mg = new TermcardetailGBean();
						mg.setIndex(i);
						mg.setString(mBean.getItem());
						list1.add(mg);
					}
				}else{
					TermcardetailGBean mg = new TermcardetailGBean();
					mg.setIndex(i);
					mg.setString(mBean.getItem());
					list1.add(mg);
				}
				list2.add(mBean);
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
