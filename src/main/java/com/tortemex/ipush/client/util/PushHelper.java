/*
 * Static accessors over the one private preferences file the client uses: heartbeat flag and
 * interval, debug mode, last message id, service state, notification switch, tags and last seen
 * app version. Every setter commits synchronously and returns commit's result. sendNotification
 * ties these to delivery: it broadcasts an incoming notification to the app and, when the switch
 * allows, posts a system notification whose tap starts EventService.
 */
package com.tortemex.ipush.client.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.service.EventService;
import com.tortemex.ipush.client.service.PushService;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class PushHelper {
	
	/**
	 * Supplies request codes and notification ids; each sendNotification call takes two values, 2
	 * and 3 on the first call, so PendingIntents and notifications from separate messages stay
	 * distinct.
	 */
	private static AtomicInteger ai = new AtomicInteger(1);
	
	/**
	 * 获取是否发送心跳包标记,0: 没有 1: 已发送
	 * @param ctx
	 * @return
	 */
	public static int getHeartBeatFlag(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		// Defaults to 0 when never written, so the first heartbeat sends a tick rather than
		// restarting the connection.
		return prefer.getInt("HeartBeatFlag2", 0);
	}
	
	/**
	 * 设置是否发送心跳包标记,0: 没有 1: 已发送
	 * @param ctx	
	 * @return
	 */
	public static boolean setHeartBeatFlag(Context ctx,int flag){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putInt("HeartBeatFlag2", flag);
		return editor.commit();
	}
	
	/**
	 * 是否处于调试模式
	 * @param ctx
	 * @return
	 */
	public static boolean isDebugMode(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		return prefer.getBoolean("DebugMode", false);
	}
	
	/**
	 * 设置是否处于调试模式
	 * @param ctx
	 * @return
	 */
	public static boolean setDebugMode(Context ctx,boolean flag){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putBoolean("DebugMode", flag);
		return editor.commit();
	}
	
	/**
	 * 获取上次ID
	 * @param ctx
	 * @return
	 */
	public static long getLastMsgId(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		// Debug and normal mode use separate keys, so switching mode changes which last id is
		// read; 0 when never stored.
		Boolean debugMode = PushHelper.isDebugMode(ctx);
		if(debugMode){
			return prefer.getLong("Debug.lastMsgId2", 0);
		}else{
			return prefer.getLong("lastMsgId2", 0);
		}
	}
	
	/**
	 * 设置上次ID
	 * @param ctx
	 * @return
	 */
	public static boolean setLastMsgId(Context ctx,Long lastMsgId){
		// lastMsgId is unboxed for putLong, so it must not be null.
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		Boolean debugMode = PushHelper.isDebugMode(ctx);
		if(debugMode){
			editor.putLong("Debug.lastMsgId2",lastMsgId);
		}else{
			editor.putLong("lastMsgId2",lastMsgId);
		}
		return editor.commit();
	}
	
	/**
	 * 从SharedPreferences读取服务状态
	 * @param ctx
	 * @return
	 */
	public static PushService.State getServiceStateFromSP(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		// -1 marks a missing value; State.getInstance turns it, and any other unknown number, into
		// null.
		int sid = prefer.getInt("ServiceState", -1);
		return PushService.State.getInstance(sid);
	}
	
	/**
	 * 将服务状态写回SharedPreferences
	 * @param ctx
	 * @param state
	 * @return
	 */
	public static boolean setServiceStateToSP(Context ctx,PushService.State state){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putInt("ServiceState", state.intValue());
		return editor.commit();
	}
	
	public static boolean setNotificationFlag(Context ctx,boolean flag){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putBoolean("NotificationFlag", flag);
		return editor.commit();
	}	

	public static boolean getNotificationFlag(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		return prefer.getBoolean("NotificationFlag", true);
	}
	
	/**
	 * 设置心跳时间
	 * @param minites 分钟
	 * @return
	 */
	public static boolean setHeartBeatTime(Context ctx,int minites){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putInt("HeartBeatTime", minites);
		return editor.commit();
	}
	
	/**
	 * 获取心跳时间
	 * @return 分钟
	 */
	public static int getHeartBeatTime(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		// Minutes, defaulting to 2; PushService multiplies by 60000 for the alarm interval.
		return prefer.getInt("HeartBeatTime", 2);
	}
	
	public static boolean setTags(Context ctx,String[] tags){
		boolean result = false;
		StringBuffer tag_str = new StringBuffer("");
		// Example: {"a","b"} is stored as "a|b"; a null or empty array writes nothing and returns
		// false, keeping earlier tags.
		if(tags!=null && tags.length>0){
			for (String tag : tags) {
				if(tag_str.length()==0){
					tag_str.append(tag);
				}else{
					tag_str.append("|" + tag);
				}
			}
			
			SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefer.edit();
			editor.putString("NotifactionTags2", tag_str.toString());
			result =editor.commit();
		}
		
		return result;
	}

	public static Set<String> getTags(Context ctx){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		Set<String> set = new HashSet<String>();
		// When nothing is stored, splitting "" yields one empty element, so the set holds a single
		// empty string.
		String[] tag_str = prefer.getString("NotifactionTags2", "").split("\\|");
		
		if(tag_str!=null && tag_str.length>0){
			for (String tag : tag_str) {
				set.add(tag);
			}
		}
		
		return set;
	}
	
	private static boolean setFirstFlag(Context ctx,String version){
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefer.edit();
		editor.putString("LastAppVersion2", version);
		return editor.commit();
	}
	
	public static boolean checkFirstRun(Context ctx){
		boolean result = true;
		SharedPreferences prefer = ctx.getSharedPreferences("com.tortemex.ipush", Context.MODE_PRIVATE);
		// True when no version is stored or it changed, recording the current one; only an
		// unchanged version gives false. If the version lookup yields "", the stored value stays
		// empty and every call reports a first run.
		String lastAppVersion = prefer.getString("LastAppVersion2", "");
		String ver = AndroidHelper.getCurrentVersion(ctx);
		if("".equals(lastAppVersion)){
			setFirstFlag(ctx, ver);
		}else if(ver.equals(lastAppVersion)){
			result = false;
		}else{
			setFirstFlag(ctx, ver);
		}
		
		return result;
	}	
	
	public static void sendNotification(Context ctx,MsgModel nm){
		//IntentService启动参数
		Bundle b = new Bundle();
		b.putString("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_NOTIFICATION");
		b.putSerializable("NM", nm);
		
		//通知到业务调用方
		Intent intent = new Intent("com.tortemex.ipush.intent.NOTIFICATION_RECEIVED");
		intent.addCategory(nm.getAppId());
		intent.setPackage(ctx.getPackageName());
		intent.putExtra("MsgId",  nm.getMsgId() + "");
		intent.putExtra("AppId", nm.getAppId());
		intent.putExtra("Msg", nm.getJsonStr());
		// The app hears about every notification by this broadcast, limited to its package and the
		// message's app id category, whatever the notification switch says.
		ctx.sendBroadcast(intent);
		
		boolean notificationFlag = PushHelper.getNotificationFlag(ctx);
		//判断通知生效标志位
		if(notificationFlag){
			//通知到自己
			Intent intent_dist = new Intent(ctx,EventService.class);
			intent_dist.putExtras(b);
			// FLAG_ONE_SHOT lets the tap start EventService once; the bundle carries the
			// notification order type and the serialized message.
			PendingIntent pintent = PendingIntent.getService(ctx, ai.addAndGet(1), intent_dist, PendingIntent.FLAG_ONE_SHOT);	
			AndroidHelper.sendNotification(ctx,ai.addAndGet(1), nm.getTitle(), nm.getContent(), pintent);
		}		
	}
	

	
}
