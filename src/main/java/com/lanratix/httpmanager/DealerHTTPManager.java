/*
 * Downloads dealer entries for the given request parameters on a background thread, parses the
 * JSON array reply into DealerBean objects in dealerList, then posts message 5103 to the caller's
 * Handler. Without a connection, only the message is posted and dealerList is left as it was.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.DealerBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class DealerHTTPManager {

	public Context context;
	public Handler handler;
	public ArrayList<DealerBean> dealerList=new ArrayList<DealerBean>();
	
	public DealerHTTPManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	public void getBrandCarList(final Map<String, Object> map) {
		
		if (HttpPostUrlconnection.IsHaveInternet(this.context)) {
			// Reset before the thread starts, so a read before the reply arrives sees an empty
			// list rather than the previous results.
			dealerList=new ArrayList<DealerBean>();
			new Thread(new Runnable() {
				public void run() {
					String handJSon = HttpPostUrlconnection.getHttpData(
							HttpU.PINPAIJINGXIAOSHANG_URL, map);
					analyze(handJSon);
					sendHandler(5103);
				}

			}).start();

		} else {
		    sendHandler(5103);
		}
	}

	public void analyze(String JSon) {
		// Starts from a new list so repeated calls never accumulate. Every key is optional, so a
		// missing or JSON-null field just leaves that setter uncalled, and a parse failure keeps
		// the dealers added before it.
		dealerList=new ArrayList<DealerBean>();
		try {
			JSONArray js = new JSONArray(JSon);

			for (int i = 0; i < js.length(); i++) {
				DealerBean mBean = new DealerBean();
				if (!js.getJSONObject(i).isNull("did")){
			    mBean.setDid(js.getJSONObject(i).getString("did"));}
				if (!js.getJSONObject(i).isNull("coaName")){
				mBean.setCoaName(js.getJSONObject(i).getString("coaName"));}
				if (!js.getJSONObject(i).isNull("coName")){
				mBean.setCoName(js.getJSONObject(i).getString("coName"));}
				if (!js.getJSONObject(i).isNull("tel")){
				mBean.setTel(js.getJSONObject(i).getString("tel"));}
				if (!js.getJSONObject(i).isNull("price")){
				mBean.setPrice(js.getJSONObject(i).getString("price"));}
				if (!js.getJSONObject(i).isNull("guidePrice")){
				mBean.setGuidePrice(js.getJSONObject(i).getString("guidePrice"));}
				if (!js.getJSONObject(i).isNull("address")){
				mBean.setAddress(js.getJSONObject(i).getString("address"));}
				if (!js.getJSONObject(i).isNull("companyType")){
				mBean.setCompanyType(js.getJSONObject(i).getString("companyType"));}
				
				dealerList.add(mBean);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 处理主线程
	 */
	public void sendHandler(int index) {
		// The posted message carries index as its what field and is handled on the Handler's own
		// thread.
		Message msg = handler.obtainMessage(index);
		handler.sendMessage(msg);

	}

}
