/*
 * Loads a list of group-buy items from a query built from a parameter map, and can cache the raw
 * JSON reply on external storage. getAppList is synchronized: it installs a fresh list and records
 * isSave, the URL and the cache file name, which is the MD5 of the URL bytes, so the same
 * parameters always map to the same file. Online, a worker thread fetches the data and, under the
 * same lock, parses it only if its list is still the current one. It then sends 12301. Offline, a
 * saved reply is read back instead. analyze fills list and, for a fresh network reply, rewrites
 * the cache file.
 */
package com.lanratix.httpmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.model.Tuangou;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.MD5;
import com.lanratix.utiltools.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class WangRiTuangouHTTPManager {
	public Context context;
	public Handler handler;
	public String URL="http://api.carportal.example/app/api/tuan_cont.php?";
	/**
	 * Replaced by each getAppList call; the worker compares it by identity to see whether a newer
	 * request has begun.
	 */
	public ArrayList<Tuangou>list=new ArrayList<Tuangou>();
	public String filename="";
	public String ul="";
	/**
	 * Shared with analyze, which checks it together with isop before writing the cache.
	 */
	public boolean isSave=false;
	public WangRiTuangouHTTPManager(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}
	/**
	 * Synchronized so that list, isSave, ul and filename are always set together; since the worker
	 * parses under the same lock, analyze sees the fields of the request that started it.
	 */
	public synchronized void getAppList(HashMap<String,Object> postMap,boolean isSave){
		list=new ArrayList<Tuangou>();
		this.isSave=isSave;
		ul=HttpPostUrlconnection.setUrl(URL, postMap);
		filename=MD5.getMD5(ul.getBytes());
		if(HttpPostUrlconnection.IsHaveInternet(context))
		{
			final String u=ul;
			// Captured for the identity check: if another call has run, list no longer equals l
			// and the reply is dropped without any message.
			final ArrayList<Tuangou> l=list;
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String data=HttpPostUrlconnection.getHttpData(u);
					synchronized(WangRiTuangouHTTPManager.this)
					{
						// A newer call has replaced list, so this reply is out of date.
						if(list!=l)
						{
							return;
						}
						analyze(data,true);
					}
					// Sent outside the lock once parsing ends, whether or not any items were
					// parsed.
					sendHandler(12301);
				}
			}).start();
		}else
		{
			// Offline, the cache is only consulted when isSave is true, the storage is mounted and
			// a file exists for this exact URL; otherwise list stays empty.
			if(isSave)
			{
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ;   //判断sd卡是否存在
				if(sdCardExist){
					File file=new File(BaseApplication.failcacahe+filename);
					if(file.exists())
					{
						InputStream inputStream;
						try
						{
							inputStream = new FileInputStream(file);
							String data=Utils.InputStreamTOString(inputStream);
							// isop is false here, so the data just read from the cache is not
							// written back.
							analyze(data,false);
						}catch(Exception E)
						{
							E.printStackTrace();
							// A failed cache read sends 4201, and then 12301 is still sent below,
							// so the receiver gets both messages.
							sendHandler(4201);
						}
					}
				}
			}
			sendHandler(12301);
		}
	}
	public void analyze(String str,boolean isop)
	{
		try
		{
			// Items are appended one by one, so if a later element fails to parse, the earlier
			// ones stay in list and the exception is swallowed.
			JSONArray jsonArray = new JSONArray(str);
			if(jsonArray!=null&&jsonArray.length()>0)
			{
				for(int i=0;i<jsonArray.length();i++)
				{
					Tuangou tuangou=new Tuangou();
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					if(!jsonObject.isNull("id"))
					{
						tuangou.setId(jsonObject.getString("id"));
					}
					if(!jsonObject.isNull("title"))
					{
						tuangou.setTitle(jsonObject.getString("title"));
					}
					if(!jsonObject.isNull("address"))
					{
						tuangou.setAddress(jsonObject.getString("address"));
					}
					if(!jsonObject.isNull("zixunrexian"))
					{
						tuangou.setZixunrexian(jsonObject.getString("zixunrexian"));
					}
					if(!jsonObject.isNull("brands"))
					{
						tuangou.setBrands(jsonObject.getString("brands"));
					}
					if(!jsonObject.isNull("deadtime"))
					{
						tuangou.setDeadtime(jsonObject.getString("deadtime"));
					}
					if(!jsonObject.isNull("jiagequjian"))
					{
						tuangou.setJiagequjian(jsonObject.getString("jiagequjian"));
					}
					if(!jsonObject.isNull("tuanliangdian"))
					{
						tuangou.setTuanliangdian(jsonObject.getString("tuanliangdian"));
					}
					if(!jsonObject.isNull("focus"))
					{
						tuangou.setFocus(jsonObject.getString("focus"));
					}
					if(!jsonObject.isNull("thumb"))
					{
						tuangou.setThumb(jsonObject.getString("thumb"));
					}
					if(!jsonObject.isNull("url"))
					{
						tuangou.setUrl(jsonObject.getString("url"));
					}
					if(!jsonObject.isNull("citypy"))
					{
						tuangou.setCitypy(jsonObject.getString("citypy"));
					}
					if(!jsonObject.isNull("number"))
					{
						tuangou.setNumber(jsonObject.getString("number"));
					}
					if(!jsonObject.isNull("img"))
					{
						tuangou.setImg(jsonObject.getString("img"));
					}
					list.add(tuangou);
				}
			}

			// Only a network reply (isop true) for a request with isSave set, and holding at least
			// one item, is cached, so an empty reply never overwrites a good cache file.
			if(isop&&isSave)
			{
				if(list!=null&&list.size()>0)
				{
					boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) ;   //判断sd卡是否存在
					if(sdCardExist)
					{
						File file=new File(BaseApplication.failcacahe+filename);
						if(str!=null&&str.length()>0&&!file.exists())
						{
							file.createNewFile();
						}
						// Opening the stream truncates any existing file, so the cache always
						// holds only the latest raw reply, stored as UTF-8.
						FileOutputStream outStream = new FileOutputStream(file);
						try
						{
							outStream.write(str.getBytes("UTF-8"));
						}finally
						{
							outStream.close();
						}
					}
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
