package com.tortemex.ipush.protocol.model;

import com.tortemex.ipush.protocol.stream.AbstStream;

/**
 * Type 3, server to client: a notification for one app. Fields: int64 msgId, str appId,
 * byte notifyType (1 notification, 2 message, 3 config); the message is a JSON object.
 */
public class NotifyMsgPacket extends MsgPacket {

	private long msgId;
	private String appId;
	private byte notifyType;

	public Long getMsgId() {
		return msgId;
	}

	public String getAppId() {
		return appId;
	}

	public byte getNotifyType() {
		return notifyType;
	}

	@Override
	protected void decodeFields(AbstStream in) throws Exception {
		msgId = readInt64(in);
		appId = readStr(in);
		notifyType = readByte(in);
	}
}
