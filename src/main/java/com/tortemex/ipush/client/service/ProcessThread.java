/*
 * Worker thread that owns one connection to the push server for a PushService. run picks a server
 * address, creates a DataClient, connects and then reads, and the client reports its events back
 * to handleEvent. On connect, the thread sends a registration report with device, app and tag
 * data. Each notification is checked against the saved service state, filtered by message id and
 * passed to the service. A failure or a broken pipe calls destory, which drops the client, marks
 * the service paused and detaches the thread from it.
 */
package com.tortemex.ipush.client.service;

import android.util.Log;

import com.tortemex.ipush.client.DataClient;
import com.tortemex.ipush.client.event.DataReadEvent;
import com.tortemex.ipush.client.event.IEvent;
import com.tortemex.ipush.client.event.IEventListener;
import com.tortemex.ipush.client.util.AndroidHelper;
import com.tortemex.ipush.client.util.PushHelper;
import com.tortemex.ipush.client.util.ServerIpResolveHelper;
import com.tortemex.ipush.protocol.model.AppInfo;
import com.tortemex.ipush.protocol.model.FeedbackMsgPacket;
import com.tortemex.ipush.protocol.model.MsgPacket;
import com.tortemex.ipush.protocol.model.NotifyMsgPacket;
import com.tortemex.ipush.protocol.model.ReportMsgPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class ProcessThread extends Thread implements IEventListener {

	/**
	 * Set in run and cleared by destoryDataClient; each sender checks it for null and only logs
	 * when it is missing.
	 */
	private DataClient dataClient;
	private PushService service;
	private static final String TAG = "PushService";

	public ProcessThread(PushService service) {
		this.service = service;
	}

	/**
	 * Forwards a heartbeat tick to the client; if the tick throws, the connection is torn down
	 * through destory.
	 */
	public void tick() {
		try {
			if (dataClient != null) {
				dataClient.tick();
			} else {
				Log.w(TAG, "dataClient is null in heartbeat.");
			}
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
			destory();
		}
	}

	@Override
	public void run() {
		try {
			String ip;
			int[] ports = PushService.PORTS;
			String server = System.getProperty("ipush.server");
			// The setting "host:port" comes first. Debug mode uses a fixed address; otherwise an
			// address is resolved for the push host.
			if (server != null) {
				// The host is everything before the last colon and the single port is what
				// follows, so "host:5000" gives host "host" and ports {5000}; a value without a
				// colon throws, and the catch calls destory.
				ip = server.substring(0, server.lastIndexOf(':'));
				ports = new int[] { Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)) };
			} else if (PushHelper.isDebugMode(service)) {
				ip = "203.0.113.10";
			} else {
				ip = ServerIpResolveHelper.getRandomIp(service,
						"push-server.example");
			}
			// connect runs before read on this thread, and an exception from either one ends in
			// destory.
			dataClient = new DataClient(this, ip, ports);
			dataClient.connect();
			if (dataClient != null) {
				dataClient.read();
			}else{
				Log.w(TAG,"dataclient is null....");
			}
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
			destory();
		}
	}

	/**
	 * Builds a type-1 report. msg, when given, must be a JSON object string; brand, model, network
	 * type and, on first run, FirstRun are added to it. The app list holds only the current app,
	 * marked as changed, and tags stays unset when null.
	 */
	public void register(String tags, String msg) {
		try {
			ReportMsgPacket rp = new ReportMsgPacket();
			rp.setDeviceId(AndroidHelper.getDeviceID(service));
			rp.setSysVersion(AndroidHelper.getSystemVersionInfo(service));
			JSONObject jobj;
			if (msg == null) {
				jobj = new JSONObject();
			} else {
				jobj = new JSONObject(msg);
			}
			jobj.put("brand", AndroidHelper.getBrand(service));
			jobj.put("model", AndroidHelper.getModel(service));
			jobj.put("net", AndroidHelper.getActiveNetworkType(service));
			if (PushHelper.checkFirstRun(service)) {
				Log.d(TAG, "first run.");
				jobj.put("FirstRun", "1");
			}
			
			String s = jobj.toString();
			List<AppInfo> list = new ArrayList<AppInfo>();
			AppInfo info = new AppInfo();
			info.setAppId(AndroidHelper.getCurrentAppID(service));
			info.setAppVersion(AndroidHelper.getCurrentVersion(service));
			info.setChangeFlag(true);
			list.add(info);
			rp.setAppInfos(list);
			if (tags != null) {
				rp.setTags(tags);
			}
			if (s != null) {
				rp.setMsg(s);
			}
			rp.setMsgType((byte) 1);
			if (dataClient != null) {
				Log.d(TAG, "Send a report to server.");
				dataClient.writePacket(rp);
			} else {
				Log.w(TAG, "dataClient is null.(Send report)");
			}
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
			destory();
		}

	}

	/**
	 * Builds a type-2 feedback packet. A null or empty fb gives an empty message, otherwise a JSON
	 * object with only feedback, e.g. fb "x" becomes {"feedback":"x"}. msgStatus is narrowed to a
	 * byte.
	 */
	public void feedback(String appId, long msgId, String fb, int msgStatus) {
		try {
			FeedbackMsgPacket pp = new FeedbackMsgPacket();
			pp.setAppId(appId);
			pp.setMsgId(msgId);
			pp.setMsgStatus((byte) msgStatus);
			pp.setMsgType((byte) 2);
			String msg = "";
			if (fb != null && !"".equals(fb)) {
				JSONObject jobj2 = new JSONObject();
				jobj2.put("feedback", fb);
				msg = jobj2.toString();
			}
			pp.setMsg(msg);
			if (dataClient != null) {
				Log.d(TAG, "Send a feedback to server.");
				dataClient.writePacket(pp);
			} else {
				Log.w(TAG, "dataClient is null.(Send feedback)");
			}
		} catch (Throwable e) {
			Log.w(TAG, "ErrMsg : " + e.getMessage());
			destory();
		}

	}

	@SuppressWarnings("static-access")
	@Override
	public void handleEvent(IEvent event) {
		try {

			if (event.getEventType() == IEvent.READ_EVENT) {// 读取到消息
				DataReadEvent dataEvt = (DataReadEvent) event;
				MsgPacket mp = dataEvt.getData();
				if (mp instanceof NotifyMsgPacket) {
					NotifyMsgPacket p = (NotifyMsgPacket) dataEvt.getData();
					PushService.State serviceState = PushHelper.getServiceStateFromSP(service);
					// A saved stopped state shuts down the connection and the service instead of
					// delivering the message.
					if (serviceState != null
							&& serviceState.equals(PushService.State.stopped)) {
						if (service != null) {
							// destory() clears the field, so keep a reference for stopping
							PushService stoppingService = service;
							destory();
							stoppingService.stopSelf(); // 彻底停止服务
							return;
						}
					}
					Log.d(TAG,
							p.getMsgId() + "->" + p.getMsg());
					JSONObject jobj = new JSONObject(p.getMsg());
					// A missing "feedback" or "notifyType" yields null.
					String feedback = jobj.optString("feedback", null);
					String notifyType = jobj.optString("notifyType", null);
					Long msgId = p.getMsgId();
					// Messages with no id, id 0, or a notifyType other than "1" are delivered
					// every time with no receipt; only type-1 messages with an id go through the
					// duplicate check below.
					if (msgId == null || msgId == 0 || notifyType == null
							|| !"1".equals(notifyType)) {// 在线消息不进行feedback回执
						service.processMessage(p);
					} else {
						long lastMsgId = PushHelper.getLastMsgId(service);
						// With lastMsgId 40, id 41 is receipted with status 0, saved and
						// delivered, while a repeat of 41 or an older 39 is only logged and
						// dropped.
						if (msgId > lastMsgId) {
							feedback(p.getAppId(), p.getMsgId(), feedback, 0);
							PushHelper.setLastMsgId(service, msgId);
							service.processMessage(p);
						} else {
							Log.w(TAG, "msgId(" + msgId
									+ ") is smaller than lastMsgId("
									+ lastMsgId + ").");
						}
					}
				} else {// 非通知消息则说明是心跳，直接将标志位置0
					PushHelper.setHeartBeatFlag(service, 0);
				}
			} else if (event.getEventType() == IEvent.CONNECT_EVENT) {// 链接到服务器
				try {
					// sleep is static, so this pauses the current thread; an interrupt just cuts
					// the wait short.
					Thread.currentThread().sleep(500);// 停500毫秒再发送
				} catch (InterruptedException e) {
				}
				Set<String> set = PushHelper.getTags(service);
				StringBuffer tag_str = null;
				if (set != null && set.size() > 0) {
					// Each tag gets a comma before and after, e.g. {a, b} gives ",a,b," in the
					// set's iteration order; with no tags, null is passed and the report carries
					// none.
					tag_str = new StringBuffer(",");
					for (String tag : set) {
						tag_str.append(tag + ",");
					}
				}
				register(tag_str == null ? null : tag_str.toString(), null);
			} else if (event.getEventType() == IEvent.BROKEN_PIPE) {
				Log.e(TAG, "IEvent.BROKEN_PIPE");
				destory();
			}
		} catch (Throwable e) {
			Log.e(TAG, "ErrMsg : " + e.getMessage());
			destory();
		}
	}

	/**
	 * The field is nulled even when destroy throws, so a second call does nothing.
	 */
	public void destoryDataClient() {
		if (dataClient != null) {
			try {
				dataClient.destroy();
			} catch (Throwable e) {
				Log.e(TAG, "ErrMsg : " + e.getMessage());
			} finally {
				dataClient = null;
			}
		}
	}

	/**
	 * The service fields are reset only while the link is still set, so a repeated call only
	 * repeats the client cleanup; afterwards this thread holds neither a client nor a service.
	 */
	private void destory() {
		destoryDataClient();
		if (service != null) {
			service.state = PushService.State.paused;
			service.processThread = null;
			service = null;
		}
	}
}
