/*
 * Builds a statistics URL from the app name, device type, version and model, then requests it once
 * as a GET on a new thread when a network is active, discarding the response.
 */
package com.lanratix.httpmanager;

import android.content.Context;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.http.HttpU;

public class ApkInformationHTTPManager
{
	public Context context;
	public String url="";
	public ApkInformationHTTPManager(Context context, String appname, String appversion, String apppingtai, String appModel)
	{
		this.context=context;
		// With a null appModel, url stays empty. Values are concatenated without URL-encoding.
		if(appModel!=null)
		{
			url=HttpU.YINGYONG_INTERFACE+"appName="+appname+"&deviceType="+apppingtai+"&version="+appversion+"&sn="+appModel;
		}
	}
	public void sendAppInformation()
	{
		if(HttpPostUrlconnection.IsHaveInternet(context))
		{
			Thread thread=new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					HttpPostUrlconnection.getHttpData(url);
				}
			});
			thread.start();
		}
	}
}
