/*
 * Event contract for a DataClient: each event carries a type code (read, connect or broken pipe)
 * and the client it came from.
 */
package com.tortemex.ipush.client.event;

import com.tortemex.ipush.client.DataClient;

public interface IEvent {
    int READ_EVENT = 0;
    int CONNECT_EVENT = 1;
    int BROKEN_PIPE = 2;

    int getEventType();

    DataClient getEventSource();
}
