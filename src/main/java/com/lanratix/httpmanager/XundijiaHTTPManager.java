/*
 * Submits a parameter map to the server on a background thread and tells the Handler with message
 * 8101 when done. The reply's "info" text, or the failure text, is left in message for the
 * receiver to read. Offline, 8101 is sent at once and message keeps its previous value.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.AppBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class XundijiaHTTPManager {
	public Context context;
	public Handler handler;
	public String message="";
	public ArrayList<AppBean> appList = new ArrayList<AppBean>();
	public String Url="http://api.carportal.example/sms/mobileMessageHander.do?";
	public XundijiaHTTPManager(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}

	public void getDijia(final Map<String, Object> postMap){
		if(HttpPostUrlconnection.IsHaveInternet(context))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The map goes to getHttpData together with the base URL; how it is encoded is
					// up to HttpPostUrlconnection.
					String data= HttpPostUrlconnection.getHttpData(Url, postMap);
					if(data!=null&&data.length()>0)
					{
						analyze(data);
					}else
					{
						// A null or empty reply is treated as a failure without trying to parse
						// it.
						message="提交失败";
					}
					// Sent in every online case, after message has been updated.
					sendHandler(8101);
				}
			}).start();
		}else
		{
			sendHandler(8101);
		}
	}
	public void sendHandler(int what)
	{
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}

	public void analyze(String str)
	{
		try
		{

			JSONObject jsonObject = new JSONObject(str);
			// Without an "info" key, message keeps its previous value; on invalid JSON it is set to the failure text.
			if(!jsonObject.isNull("info"))
			{
				message=jsonObject.getString("info");

			}
		}catch(Exception E)
		{
			message="提交失败";
		}

	}
}
