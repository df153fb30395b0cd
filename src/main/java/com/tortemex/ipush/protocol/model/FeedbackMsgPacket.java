package com.tortemex.ipush.protocol.model;

import com.tortemex.ipush.protocol.stream.AbstStream;

/**
 * Type 2, client to server: what became of a notification. Fields: str appId, int64 msgId,
 * byte msgStatus (0 received, 1 opened).
 */
public class FeedbackMsgPacket extends MsgPacket {

	private String appId;
	private long msgId;
	private byte msgStatus;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setMsgStatus(byte msgStatus) {
		this.msgStatus = msgStatus;
	}

	@Override
	protected void encodeFields(AbstStream out) throws Exception {
		writeStr(out, appId);
		writeInt64(out, msgId);
		writeByte(out, msgStatus);
	}
}
