/*
 * Carries one packet read by a DataClient to its listener, with that client as the source; the
 * event type is always READ_EVENT.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.client.DataClient;
import com.tortemex.ipush.protocol.model.MsgPacket;

/**
 * One packet read from the server.
 */
public class DataReadEvent implements IEvent {

	private final DataClient source;
	/**
	 * A NotifyMsgPacket for type 3, else a plain MsgPacket.
	 */
	private final MsgPacket data;

	public DataReadEvent(DataClient source, MsgPacket data) {
		this.source = source;
		this.data = data;
	}

	@Override
	public int getEventType() {
		return READ_EVENT;
	}

	@Override
	public DataClient getEventSource() {
		return source;
	}

	public MsgPacket getData() {
		return data;
	}
}
