/*
 * Fetches a city's data from the server on a background thread, parses it into public fields and
 * then notifies the caller's Handler with message 6600. getAppList checks connectivity and builds
 * the request from the base URL plus the city code. It then calls analyze and sendHandler in that
 * order, so the fields are filled before the message goes out. analyze reads the "shangqing"
 * object into webUrl, title and a downloaded Drawable, and reads the "tuangou" object into a
 * Tuangou. The message carries only its what code, so the receiver reads the results from this
 * object's fields.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.Tuangou;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class TuanGouHTTPManager {
	public Context context;
	public Handler handler;
	/**
	 * These fields keep the result of the last parse and are read by the Handler's receiver after
	 * 6600 arrives; a key missing from a later reply leaves the earlier value in place.
	 */
	public String webUrl = "";
	public String imageUrl = "";
	public String title = "";
	public Drawable drawable = null;
	/**
	 * Null until a reply's "tuangou" object has an "id", and reset to null at the start of each
	 * parse.
	 */
	public Tuangou tuangou ;
	public String URL="http://api.carportal.example/app/api/tuangou_push.php?citycode=";
	public TuanGouHTTPManager(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	public void getAppList(final String  cityID){
		if(HttpPostUrlconnection.IsHaveInternet(context))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// The base URL ends in "citycode=", so cityID becomes that parameter's value
					// as given, with nothing escaped.
					String ul=URL+cityID;
					String data=HttpPostUrlconnection.getHttpData(ul);
					analyze(data);
					// Sent after analyze returns, including when it failed, so the receiver must
					// check tuangou for null rather than trust the message alone.
					sendHandler(6600);
				}
			}).start();
		}else
		{
			// With no connection the same code 6600 is sent at once and every field keeps its
			// previous value.
			sendHandler(6600);
		}
	}

	public void analyze(String str)
	{
		try
		{
			// Cleared first so that a reply which fails to parse leaves tuangou null, not holding
			// the previous city's item.
			tuangou=null;
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("shangqing");
			if(!jsonObject1.isNull("url"))
			{
				this.webUrl=jsonObject1.getString("url");
			}
			if(!jsonObject1.isNull("title"))
			{
				this.title=jsonObject1.getString("title");
			}
			if(!jsonObject1.isNull("img"))
			{
				this.imageUrl = jsonObject1.getString("img");// 图片网址，下载为Drawable
				InputStream is = null;
				// The image is downloaded in place, which blocks; from getAppList this runs on the
				// worker thread, and a failed download keeps the old drawable.
				try
				{
					is = new URL(imageUrl).openStream();
					drawable = Drawable.createFromStream(is, null);
				}
				catch(Exception e)
				{
				}
				finally
				{
					if(is!=null)
					{
						try
						{
							is.close();
						}
						catch(Exception e)
						{
						}
					}
				}
		    }
			JSONObject jsonObject2 = jsonObject.getJSONObject("tuangou");
			if(!jsonObject2.isNull("id"))
			{
				// An item is built only when "id" is present; every other key is optional and
				// skipped when null.
				tuangou=new Tuangou();
				tuangou.setId(jsonObject2.getString("id"));
				if(!jsonObject2.isNull("title"))
				{
					tuangou.setTitle(jsonObject2.getString("title"));
				}
				if(!jsonObject2.isNull("address"))
				{
					tuangou.setAddress(jsonObject2.getString("address"));
				}
				if(!jsonObject2.isNull("zixunrexian"))
				{
					tuangou.setZixunrexian(jsonObject2.getString("zixunrexian"));
				}
				if(!jsonObject2.isNull("brands"))
				{
					tuangou.setBrands(jsonObject2.getString("brands"));
				}
				if(!jsonObject2.isNull("deadtime"))
				{
					tuangou.setDeadtime(jsonObject2.getString("deadtime"));
				}
				if(!jsonObject2.isNull("jiagequjian"))
				{
					tuangou.setJiagequjian(jsonObject2.getString("jiagequjian"));
				}
				if(!jsonObject2.isNull("tuanliangdian"))
				{
					tuangou.setTuanliangdian(jsonObject2.getString("tuanliangdian"));
				}
				if(!jsonObject2.isNull("focus"))
				{
					tuangou.setFocus(jsonObject2.getString("focus"));
				}
				if(!jsonObject2.isNull("thumb"))
				{
					tuangou.setThumb(jsonObject2.getString("thumb"));
				}
				if(!jsonObject2.isNull("url"))
				{
					tuangou.setUrl(jsonObject2.getString("url"));
				}
				if(!jsonObject2.isNull("citypy"))
				{
					tuangou.setCitypy(jsonObject2.getString("citypy"));
				}
				if(!jsonObject2.isNull("number"))
				{
					tuangou.setNumber(jsonObject2.getString("number"));
				}
				if(!jsonObject2.isNull("img"))
				{
					tuangou.setImg(jsonObject2.getString("img"));
				}
			}
		}catch(Exception E)
		{

		}
	}
	public void sendHandler(int what)
	{
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
}
