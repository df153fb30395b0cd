package com.tortemex.ipush.client.event;

/**
 * Receives the DataClient's events: connected, a packet read, connection broken.
 */
public interface IEventListener {
	void handleEvent(IEvent event);
}
