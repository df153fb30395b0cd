/*
 * Makes blocking HTTP calls with the Apache HttpClient: a form-encoded POST and a plain GET, each
 * resolving its URL through com.lanratix.http.HttpClient.resolve first. Helpers append query
 * parameters, read a stream into one string and test for an active network. The POST returns
 * "10002" for a non-200 status and "10001" for transport or other failures, while the GET returns
 * "" on any failure. The managers in this code call these methods from background threads.
 */
package com.lanratix.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

public class HttpPostUrlconnection 
{
	/*
	 * 网络请求方法
	 */
	public static String getHttpData(final String strUrl, Map<String, Object> postMap)
	{
		String strData=null;
		try
		{
			strData="";
			HttpClient mHttpClient;	
			mHttpClient=new DefaultHttpClient(); // 创建
			// Both connect and read timeouts are 10000 ms; the GET variant below sets only the
			// connect timeout.
			mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost mHttpPost;
			mHttpPost=new HttpPost(com.lanratix.http.HttpClient.resolve(strUrl));
			List<BasicNameValuePair> postData=new ArrayList<BasicNameValuePair>();
			if(postMap!=null)
			{
				for (Entry<String, Object> map : postMap.entrySet()) 
				{
					// Each value is sent as its toString(), so a null value throws
					// NullPointerException, which the outer catch turns into "10001".
					postData.add(new BasicNameValuePair(map.getKey(), map.getValue().toString()));
				}
			}
			try
			{
				UrlEncodedFormEntity mEntity = new UrlEncodedFormEntity(postData, HTTP.UTF_8);
				mHttpPost.setEntity(mEntity);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}					
			try
			{
				HttpResponse mHttpResponse=mHttpClient.execute(mHttpPost);
				// Any status other than 200 aborts the request and returns the code "10002" in
				// place of a body, so callers must tell these codes apart from real content.
				if(mHttpResponse.getStatusLine().getStatusCode()!=200)
				{				
					mHttpPost.abort();
					strData="10002";
				}
				else
				{					
					HttpEntity mHttpEntity=mHttpResponse.getEntity();
					InputStream in=mHttpEntity.getContent();			
					strData=getString(in);
				}
			} 
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
				strData="10001";
			}
			catch (IOException e)
			{
				e.printStackTrace();
				strData="10001";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			strData="10001";
		}
		return strData;
	}
	/**
	 * Appends each entry with a non-null key and value as "&key=value", without URL-encoding, in
	 * the map's iteration order. For example, "a?" with {x=1} gives "a?&x=1". A null map returns
	 * the url unchanged.
	 */
	public static String setUrl(String url, Map<String, Object> postMap)
	{
		String vl="";
		if(postMap!=null)
		{
			for (Entry<String, Object> map : postMap.entrySet()) 
			{
				if(map!=null && map.getKey()!=null && map.getValue()!=null)
					vl+="&"+map.getKey()+"="+map.getValue().toString();
			}
			url+=vl;
		}
		return url;
	}
	
	/**
	 * Returns the body only for status 200; any other status or exception gives "".
	 */
	public static String getHttpData(String strUrl)//网络请求 不传参数
	{
		try
		{
			DefaultHttpClient client = new DefaultHttpClient();
			StringBuilder builder = new StringBuilder();
			HttpGet myget = new HttpGet(com.lanratix.http.HttpClient.resolve(strUrl)); 
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			HttpResponse response = client.execute(myget);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				// readLine drops line terminators, so a multi-line body comes back joined into one
				// line.
				for (String s = reader.readLine(); s != null; s = reader.readLine())
				{ 
					builder.append(s); 
				}
				return builder.toString();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 注意：必须关闭流
	 */
	public static String getString(InputStream in)
	{
		// Decodes with the platform default charset and joins lines without newlines. The stream
		// is closed in finally even when reading fails, and whatever was read before the failure
		// is returned.
		BufferedReader reader=new BufferedReader(new InputStreamReader(in));
		StringBuilder sb=new StringBuilder();
		String line;
		try
		{
			while((line=reader.readLine())!=null)
			{
				sb.append(line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{				
			try
			{					
				in.close();
			}
			catch (IOException e)
			{	
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	/**
	 * True only when an active network exists and reports connected; any exception counts as no
	 * connection.
	 */
	public static boolean IsHaveInternet(final Context context)
	{
		try{
			ConnectivityManager manger=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info=manger.getActiveNetworkInfo();
			return (info!=null && info.isConnected());
		}catch(Exception e){
			return false;
		}
	}
}
