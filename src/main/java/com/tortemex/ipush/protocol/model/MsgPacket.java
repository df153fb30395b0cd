package com.tortemex.ipush.protocol.model;

import com.tortemex.ipush.protocol.exception.ProtocolException;
import com.tortemex.ipush.protocol.stream.AbstStream;

import java.io.UnsupportedEncodingException;

/**
 * A push packet: its type, the type's own fields, then the message text. Types: 0 heartbeat
 * (both ways, no fields), 1 report and 2 feedback (client to server), 3 notify (server to client).
 * On the wire, big-endian: byte type, fields, str msg; a str is an int32 byte length (-1 for
 * null) and UTF-8 bytes, a bool one byte, a long eight. Each packet travels in a frame of an
 * int32 length and that many bytes (see DataClient).
 */
public class MsgPacket {

	private byte msgType;
	private String msg;

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void encode(AbstStream out) throws Exception {
		writeByte(out, msgType);
		encodeFields(out);
		writeStr(out, msg);
	}

	/** Writes the fields between the type and the message; a plain packet has none. */
	protected void encodeFields(AbstStream out) throws Exception {
	}

	/** Reads the fields between the type and the message; a plain packet has none. */
	protected void decodeFields(AbstStream in) throws Exception {
	}

	/** Reads one whole packet: a notify for type 3, a plain packet (heartbeat) for any other. */
	public static MsgPacket decode(AbstStream in) throws Exception {
		byte type = readByte(in);
		MsgPacket p = type == 3 ? new NotifyMsgPacket() : new MsgPacket();
		p.setMsgType(type);
		p.decodeFields(in);
		p.setMsg(readStr(in));
		return p;
	}

	protected static void writeByte(AbstStream out, byte b) throws ProtocolException {
		out.write(new byte[] { b }, 0, 1);
	}

	protected static void writeBool(AbstStream out, boolean b) throws ProtocolException {
		writeByte(out, (byte) (b ? 1 : 0));
	}

	protected static void writeInt32(AbstStream out, int v) throws ProtocolException {
		out.write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v }, 0, 4);
	}

	protected static void writeInt64(AbstStream out, long v) throws ProtocolException {
		writeInt32(out, (int) (v >>> 32));
		writeInt32(out, (int) v);
	}

	protected static void writeStr(AbstStream out, String s) throws ProtocolException, UnsupportedEncodingException {
		if (s == null) {
			writeInt32(out, -1);
			return;
		}
		byte[] b = s.getBytes("UTF-8");
		writeInt32(out, b.length);
		out.write(b, 0, b.length);
	}

	protected static byte readByte(AbstStream in) throws Exception {
		byte[] b = new byte[1];
		in.readAvailableData(b, 0, 1);
		return b[0];
	}

	protected static int readInt32(AbstStream in) throws Exception {
		byte[] b = new byte[4];
		in.readAvailableData(b, 0, 4);
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	protected static long readInt64(AbstStream in) throws Exception {
		return ((long) readInt32(in) << 32) | (readInt32(in) & 0xffffffffL);
	}

	protected static String readStr(AbstStream in) throws Exception {
		int n = readInt32(in);
		if (n < 0) {
			return null;
		}
		byte[] b = new byte[n];
		in.readAvailableData(b, 0, n);
		return new String(b, "UTF-8");
	}
}
