/*
 * Keeps a push connection alive. onStartCommand and the binder's sendHeartBeat decide when to
 * build a ProcessThread, which owns the network link. startOrResumeService also schedules a
 * repeating alarm that sends EventService an alarm order at the heartbeat interval. The in-memory
 * state field gates starting: running blocks a second start unless a restart is ordered, while
 * init and paused let the next heartbeat rebuild the thread. Incoming packets are routed by type
 * to a system notification, an in-package broadcast or a log entry.
 */
package com.tortemex.ipush.client.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.ipush.client.model.MsgModel;
import com.tortemex.ipush.client.util.PushHelper;
import com.tortemex.ipush.protocol.model.NotifyMsgPacket;

public class PushService extends Service{

	private static final String TAG = "PushService";

	protected static final String RUN_DOMAIN = "push-server.example";
	protected static final String DEBUG_IP = "203.0.113.236";
	
	//服务端端口
	protected static final int[] PORTS = new int[] {80,8888};
	
	//网络数据处理主线程
	protected ProcessThread processThread;	
	
	//接受客户端事件服务
	private PushBinder binder = new PushBinder(this);	
	
	//服务状态
	protected State state;
	
	//服务状态
	public enum State{
		init(0),
		running(1),
		stopped(2),
		paused(3);
		
		private int value = 0;
	 
		private State(int value) {
			this.value = value;
		}
	 
		public int intValue() {
			return value;
		}
	    
		/**
		 * Maps a stored integer back to its constant; any value outside 0 to 3, such as the -1
		 * default PushHelper reads when nothing is stored, gives null.
		 */
		public static State getInstance(int value){
    		State state = null;
    		switch (value) {
    			case 0: 
    				state = init;
    				break;
    			case 1: 
    				state = running;
    				break;
    			case 2: 
    				state = stopped;
    				break;
    			case 3: 
    				state = paused;
    				break;
    		}
    		return state;
    	}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		//初始化启动状态
		state = State.init;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			super.onStartCommand(intent, flags, startId);
			
			// A stopped state persisted in preferences wins over any start order; null means
			// nothing valid was stored and counts as init.
			State sst = PushHelper.getServiceStateFromSP(this);			
			if(sst==null) sst = State.init;
			
			if(sst.equals(State.stopped)){
				//服务从SharedPreferences读取状态
				stopSelf();
				return Service.START_NOT_STICKY;
			}
				
			// A null intent comes from the system restarting a START_STICKY service, so a plain
			// start is assumed; an intent without an "OT" extra leaves orderType null, which only
			// reschedules the alarm.
			String orderType = "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START";
			if(intent != null){
				orderType = intent.getStringExtra("OT");
				Log.d(TAG, "PushService onStartCommand : " + orderType);
			}else{
				Log.d(TAG, "onStartCommand intent is null. restarting...");
			}
			
			// Example: state running with a start order skips the call, so a repeated startService
			// does not open a second connection.
			if(!state.equals(State.running) || "com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(orderType)){
				//若状态已经是running，则不再启动；若状态是restart，则销毁并重启服务
				startOrResumeService(orderType);
			}
		} catch (Throwable e) {
			Log.w(TAG,"ErrMsg : " + e.getMessage());
		}
		return Service.START_STICKY;
	}
	
	/**
	 * 根据命令类型启动或重启服务
	 * @param orderType
	 */
	public void startOrResumeService(String orderType){
		try {
			//设置线程事件
			Intent eventIntent = new Intent(this,EventService.class);
			eventIntent.putExtra("OT", "com.tortemex.ipush.client.EVENT_ORDER_TYPE_ALARM");
			// Request code 0 and no flags yield a PendingIntent matching the earlier one, so
			// setRepeating replaces the previous alarm instead of adding another.
			PendingIntent pintent = PendingIntent.getService(this, 0, eventIntent, 0);
			// The first alarm fires five seconds from now, then every heartbeat period: the
			// default 2 minutes gives 2 * 1000 * 60 = 120000 ms; RTC does not wake a sleeping
			// device.
			AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);			
			//按心跳周期（分钟）重复触发事件服务
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 5000, PushHelper.getHeartBeatTime(this) * 1000 * 60L, pintent);
		} catch (Throwable e) {
			Log.e(TAG,"ErrMsg : " + e.getMessage());
		}		
		
		// Only start and restart orders create a thread; any other order type just reschedules the
		// alarm.
		if("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START".equals(orderType)){
			runProcess();
		}else if("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_RESTART".equals(orderType)){
			// The old client is destroyed before the new thread is built, so two connections do
			// not overlap.
			if(processThread!=null){
				processThread.destoryDataClient();
				processThread = null;
			}
			
			runProcess();
		}
	}
	
	private void runProcess(){
		state = State.running;
		
		processThread = new ProcessThread(this);		
		processThread.start();
	}
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			
			//改变服务状态
			state = State.paused;					
			
			// Paused rather than stopped, so a later heartbeat through the binder restarts the
			// connection; this state is not written to preferences here.
			if(processThread!=null){
				//销毁数据网络线程
				processThread.destoryDataClient();
				processThread = null;
			}
			Log.d(TAG, "PushService onDestroy");
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	/**
	 * 发送消息
	 * @param nm
	 */
	public void sendMessage(MsgModel nm){
		try {
			Log.d(TAG, "Receive a message.");
			
			// The broadcast stays inside this app's package and carries the message's app id as a
			// category, so only receivers declaring that category get it.
			Intent intent = new Intent("com.tortemex.ipush.intent.ACTION_MESSAGE_RECEIVED");
			intent.addCategory(nm.getAppId());
			intent.setPackage(getPackageName());
			intent.putExtra("MsgId",  nm.getMsgId() + "");
			intent.putExtra("AppId", nm.getAppId());
			intent.putExtra("Msg", nm.getJsonStr());
			sendBroadcast(intent);
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
		}
	}
	
	/**
	 * 处理配置信息
	 * @param nm
	 */
	public void sendConfigMessage(MsgModel nm){
		Log.i(TAG, "Receive a configure.");
	}
	
	/**
	 * 处理消息，包含不同类型消息及分发
	 * @param p
	 */
	public void processMessage(NotifyMsgPacket p){
		try {
			MsgModel nofi = new MsgModel(p);
			
			// Type "1" becomes a system notification, "2" an app broadcast, "3" a log entry; any
			// other type is dropped.
			if("1".equals(nofi.getType())){
					//通知
					PushHelper.sendNotification(this, nofi);
			}else if("2".equals(nofi.getType())){
					//消息
					sendMessage(nofi);
			}else if("3".equals(nofi.getType())){
					//配置
					sendConfigMessage(nofi);
			}
		} catch (Throwable e) {
			Log.w(TAG,"ErrMsg : " + e.getMessage());
		}
	}	
	
	public class PushBinder extends Binder {
		private Context ctx = null;
		
		public PushBinder(Context ctx){
			this.ctx = ctx;
		}
		
		/**
		 * sc发送心跳包
		 */
		public void sendHeartBeat(){
			try {
				//判断服务状态！
				if(state.equals(State.init) || state.equals(State.paused)){
					// An init or paused service is started instead of sending a heartbeat; the
					// first tick waits for the next call.
					Log.d(TAG, "PushService restarting ... ");
					startOrResumeService("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
					return;
				}else if(!state.equals(State.running)){
					//服务不是运行状态，不发送心跳包
					return;
				}
				
				Log.d(TAG, "Send a heartBeat To Server");
				
				// The flag acts as an acknowledgement check: a tick sets it to 1, and if it is
				// still 1 at the next heartbeat, the connection is torn down and rebuilt. Example:
				// flag 0, tick, flag 1; next call with flag still 1, restart, flag 0.
				int hbeatflag = PushHelper.getHeartBeatFlag(ctx);
				
				if(hbeatflag==1){
					//销毁网络线程
					processThread.destoryDataClient();
					
					//改变服务运态为停止
					state = State.paused;					
					processThread = null;
					
					//重启服务
					startOrResumeService("com.tortemex.ipush.client.SERVICE_ORDER_TYPE_START");
					
					//改变心跳包发送状态
					PushHelper.setHeartBeatFlag(ctx,0);
				}else{
					if(processThread!=null){
						//运行发送心跳包线程
						processThread.tick();
					
						//改变心跳包发送状态
						PushHelper.setHeartBeatFlag(ctx,1);
					}
				}
			} catch (Throwable e) {
				// A failure tears down the thread and marks the service paused, so the next
				// heartbeat takes the restart branch.
				Log.w(TAG,"ErrMsg : " + e.getMessage());
				if(processThread!=null){
					//销毁网络线程
					processThread.destoryDataClient();
					
					//改变服务运态为停止
					state = State.paused;					
					processThread = null;
				}
			}
		}
		
		public void setTags(final String...tags){
			// Runs on a new thread so the binder call returns at once; processThread is read from
			// that thread and may be null by then.
			new Thread(){
				public void run() {
					try {
						Log.d(TAG, "add tags : " + tags);
						
						// Example: tags {"a","b"} become ",a,b," with commas around every tag; a
						// null or empty array registers nothing.
						if(tags!=null && tags.length>0){
							//拼出tag列表字符串
							String tags_str = ",";
							for(String tag : tags){
								tags_str += tag + ",";
							}
							
							if(processThread!=null){
								//注册到sc
								processThread.register(tags_str,null);
							}
						}
					} catch (Throwable e) {
						Log.w(TAG,"ErrMsg : " + e.getMessage());
					}
				}
			}.start();
		}
		
		public void feedback(final String appId,final long msgId,final String fb,final int msgStatus){
			new Thread(){
				public void run() {
					try {
						if(processThread!=null){
							//发送消息反馈
							processThread.feedback(appId, msgId, fb, msgStatus);
						}
					} catch (Throwable e) {
						Log.w(TAG,"ErrMsg : " + e.getMessage());
					}
				}
			}.start();
		}
	}	

}
