/*
 * Base type for byte streams. Subclasses provide read and write, and may expose a backing buffer
 * through getBuffer, getPosition, getAvailableSpace and consumeBuffer; the defaults here mean no
 * buffer (null, 0, -1, no-op). readAvailableData builds a read-exactly-len operation on top of
 * read.
 */
package com.tortemex.ipush.protocol.stream;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public abstract class AbstStream {
	public abstract int read(byte[] buf, int offset, int len) throws ProtocolException;
	
	public abstract void write(byte[] buf, int offset, int len) throws ProtocolException;
	
	public byte[] getBuffer() {
		return null;
	}
	
	public int getPosition() {
		return 0;
	}
	
	public int getAvailableSpace() {
		return -1;
	}
	
	public void consumeBuffer(int size) {
	}

	/**
	 * Calls read repeatedly until len bytes have been gathered, asking each time only for what is
	 * still missing. For example, with len 10 and a first read of 6, the next call asks for 4 at
	 * offset+6. A read that returns 0 or less throws a ProtocolException stating how many bytes
	 * arrived.
	 */
	public int readAvailableData(byte[] _buf, int offset, int len) throws Exception {
		int totalByteRead = 0;
		int byteRead = 0;
		while (totalByteRead < len) {
			byteRead = read(_buf,offset+totalByteRead,len - totalByteRead);
			if (byteRead <= 0) {
				throw new ProtocolException("Only " + totalByteRead + " of " + len + " bytes left to read");
			}
			totalByteRead +=byteRead; 
		}
		return totalByteRead;
	}
	
}
