/*
 * Serves bytes from one growable buffer. fillinData loads a block and rewinds, and read then hands
 * out bytes from position up to limit. Once position reaches limit, read returns 0;
 * AbstStream.readAvailableData treats that as too little data and throws. Writing is not
 * supported.
 */
package com.tortemex.ipush.protocol.stream;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public class AutoExtendingBufferReadStream extends AbstStream {
	private int position = 0;
	private int limit = 0;
	private AutoExtendingBuffer buf;

	public AutoExtendingBufferReadStream(int initCapacity, double extendingFactor) {
		buf = new AutoExtendingBuffer(initCapacity, extendingFactor);
	}

	@Override
	public int read(byte[] _buf, int offset, int len)  {
		// Never copies past limit. A request for 8 bytes with 3 left copies 3 and returns 3.
		int sizeToRead = Math.min(len, getAvailableSpace());
		System.arraycopy(buf.toByteArray(), position, _buf, offset, sizeToRead);
		consumeBuffer(sizeToRead);
		return sizeToRead;
	}
	
	
	/**
	 * Replaces the whole content. The buffer grows to len if needed, the data is copied to index
	 * 0, and position and limit are reset, so any unread bytes from the previous fill are dropped.
	 */
	public void fillinData(byte[] _buf, int offset, int len) {
		buf.extendWhenNecessary(len);
		// getBuffer is called after extending so that the copy goes into the new array if it was
		// replaced.
		System.arraycopy(_buf, offset, getBuffer(), 0, len);
		position = 0;
		limit = len;
	}

	@Override
	public byte[] getBuffer() {
		return buf.toByteArray();
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public int getAvailableSpace() {
		return limit - position;
	}

	@Override
	public void consumeBuffer(int size) {
		position += size;
	}

	@Override
	public void write(byte[] buf, int offset, int len) throws ProtocolException {
		throw new ProtocolException("This method is not implemented!");
		
	}
}
