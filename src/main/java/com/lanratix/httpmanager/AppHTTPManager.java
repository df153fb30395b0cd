/*
 * Fetches the app list from APP_URL on a worker thread, parses it into appList, then posts message
 * 7101 to the handler. With no network it posts 7101 at once without fetching, leaving appList as
 * it was.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;
import com.lanratix.model.AppBean;

import java.util.ArrayList;

import org.json.JSONArray;

public class AppHTTPManager
{
	public Handler handler;
	public Context context;
	public ArrayList<AppBean> appList=new ArrayList<AppBean>();
	
	public AppHTTPManager(Context context, Handler handler)
	{
		this.context=context;
		this.handler=handler;
	}
	public void getAppList(){
		if(HttpPostUrlconnection.IsHaveInternet(context)){
			Thread thread=new Thread(new Runnable(){
				@Override
				public void run(){
					String str=HttpPostUrlconnection.getHttpData(HttpU.APP_URL);
					analyze(str);
					// Posted whether or not parsing succeeded, so the receiver has to check
					// appList itself.
					sendHandler(7101);
				}
			});
			thread.start();
		}else{
			sendHandler(7101);
		}
	}
	public void analyze(String str){
		// Cleared first, so a failed GET, which returns "" and is not a JSON array, leaves the
		// list empty. A parse error partway through keeps the beans added so far.
		appList.clear();
		try{
			JSONArray jsonArray=new JSONArray(str);
			for(int i=0; i<jsonArray.length(); i++){
				AppBean mBean=new AppBean();
				// A missing or null field leaves that bean property unset rather than skipping the
				// bean.
				if(!jsonArray.getJSONObject(i).isNull("icon")){
					mBean.setIcon(jsonArray.getJSONObject(i).getString("icon"));
				}
				if(!jsonArray.getJSONObject(i).isNull("downloadUrl")){
					mBean.setDownloadUrl(jsonArray.getJSONObject(i).getString("downloadUrl"));
				}
				if(!jsonArray.getJSONObject(i).isNull("appName")){
					mBean.setAppName(jsonArray.getJSONObject(i).getString("appName"));
				}
				appList.add(mBean);
			}
		}catch(Exception e){
			
		}
	}
	public void sendHandler(int nlWhat){
		Message message=handler.obtainMessage(nlWhat);
		handler.sendMessage(message);
	}
}
