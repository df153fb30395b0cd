package com.tortemex.ipush.client;

import com.tortemex.ipush.client.event.DataReadEvent;
import com.tortemex.ipush.client.event.IEvent;
import com.tortemex.ipush.client.event.IEventListener;
import com.tortemex.ipush.protocol.model.MsgPacket;
import com.tortemex.ipush.protocol.stream.AutoExtendingBufferReadStream;
import com.tortemex.ipush.protocol.stream.AutoExtendingBufferWriteStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One socket connection to the push server. Packets travel in frames: an int32 length (big-endian)
 * and that many bytes, one whole packet each (see MsgPacket). Events go to the listener: CONNECT
 * once connected, READ for each packet, BROKEN_PIPE when the server closes or the link fails.
 */
public class DataClient {

	private static final int CONNECT_TIMEOUT = 10000;

	private final IEventListener listener;
	private final String host;
	private final int[] ports;
	private final AutoExtendingBufferReadStream readStream = new AutoExtendingBufferReadStream(1024, 1.5);
	private final AutoExtendingBufferWriteStream writeStream = new AutoExtendingBufferWriteStream(1024, 1.5);
	private Socket socket;
	private DataOutputStream out;
	private volatile boolean destroyed;

	public DataClient(IEventListener listener, String host, int[] ports) {
		this.listener = listener;
		this.host = host;
		this.ports = ports;
	}

	/**
	 * Tries the ports in order and keeps the first that answers; throws the last failure when
	 * none does.
	 */
	public void connect() throws Exception {
		IOException failure = new IOException("no port of " + host);
		for (int port : ports) {
			Socket s = new Socket();
			try {
				s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
				socket = s;
				out = new DataOutputStream(s.getOutputStream());
				listener.handleEvent(new ClientEvent(IEvent.CONNECT_EVENT, this));
				return;
			} catch (IOException e) {
				s.close();
				failure = e;
			}
		}
		throw failure;
	}

	/** Reads packets until the connection ends (EOF included) or this client is destroyed. */
	public void read() throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] frame = new byte[1024];
		try {
			while (!destroyed) {
				int n = in.readInt();
				if (frame.length < n) {
					frame = new byte[n];
				}
				in.readFully(frame, 0, n);
				readStream.fillinData(frame, 0, n);
				listener.handleEvent(new DataReadEvent(this, MsgPacket.decode(readStream)));
			}
		} catch (IOException e) {
			if (!destroyed) {
				listener.handleEvent(new ClientEvent(IEvent.BROKEN_PIPE, this));
			}
		}
	}

	/** Sends a heartbeat; the server answers with one. */
	public void tick() throws Exception {
		MsgPacket heartBeat = new MsgPacket();
		heartBeat.setMsgType((byte) 0);
		heartBeat.setMsg("");
		writePacket(heartBeat);
	}

	/** Called from the read thread and from binder threads, so one packet is framed at a time. */
	public synchronized void writePacket(MsgPacket p) throws Exception {
		writeStream.reset();
		p.encode(writeStream);
		out.writeInt(writeStream.getPosition());
		out.write(writeStream.getBuffer(), 0, writeStream.getPosition());
		out.flush();
	}

	public void destroy() {
		destroyed = true;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
		}
	}

	/** The connect and broken-pipe events, which carry no data. */
	private static class ClientEvent implements IEvent {
		private final int type;
		private final DataClient source;

		ClientEvent(int type, DataClient source) {
			this.type = type;
			this.source = source;
		}

		@Override
		public int getEventType() {
			return type;
		}

		@Override
		public DataClient getEventSource() {
			return source;
		}
	}
}
