/*
 * Builds a serializable notification record from a NotifyMsgPacket. The id and app id come from
 * the packet itself, while title, content, expiry, popup delay and extra key-value pairs are
 * parsed from the packet's JSON message body. The raw JSON is kept in jsonStr so later readers,
 * such as the notification-opened path, can read other keys from it. After construction only type
 * can be changed.
 */
package com.tortemex.ipush.client.model;

import com.tortemex.ipush.protocol.model.NotifyMsgPacket;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgModel implements Serializable {

	private static final long serialVersionUID = 8447090490173576284L;
	private String appId, title, content, type, jsonStr;
	private Long msgId = 0l;
	private int styleId, delayPopup, expiredTime;
	private Map<String, String> extra = null;

	/**
	 * Throws JSONException when the message is not a JSON object or a present field has the wrong
	 * type; keys that are absent or JSON null keep their defaults (null strings, 0 numbers, null
	 * extra).
	 */
	public MsgModel(NotifyMsgPacket p) throws JSONException {
		this.delayPopup = 0;
		this.type = "1";
		msgId = p.getMsgId();
		appId = p.getAppId();
		// Notify types 1, 2 and 3 become the strings "1", "2" and "3"; any other value keeps the
		// default "1" set above.
		if (p.getNotifyType() == 1) {
			this.type = "1";
		} else if (p.getNotifyType() == 2) {
			this.type = "2";
		} else if (p.getNotifyType() == 3) {
			this.type = "3";
		}
		this.jsonStr = p.getMsg();
		JSONObject jo = new JSONObject(jsonStr);
		if (!jo.isNull("title"))
			title = jo.getString("title");
		if (!jo.isNull("content"))
			content = jo.getString("content");
		if (!jo.isNull("expiredTime"))
			expiredTime = jo.getInt("expiredTime");
		if (!jo.isNull("delayPopup"))
			delayPopup = jo.getInt("delayPopup");
		// extra is created only when the key is present and non-null, so getExtra returns null
		// without it and an empty map for {}; every value is read as a string.
		if (!jo.isNull("extra")) {
			JSONObject jo_extra = jo.getJSONObject("extra");
			this.extra = new HashMap<String, String>();
			if (jo_extra != null) {
				Iterator<String> iter = jo_extra.keys();
				while (iter.hasNext()) {
					Object key = iter.next();
					this.extra.put(key.toString(),
							jo_extra.getString((String) key));
				}
			}
		}
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Map<String, String> getExtra() {
		return extra;
	}

	public int getStyleId() {
		return styleId;
	}

	public int getDelayPopup() {
		return delayPopup;
	}

	public int getExpiredTime() {
		return expiredTime;
	}

	public Long getMsgId() {
		return msgId;
	}

	public String getAppId() {
		return appId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
