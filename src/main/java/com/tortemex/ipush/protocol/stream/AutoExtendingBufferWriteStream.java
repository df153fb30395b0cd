/*
 * Appends bytes to a growable buffer at position, growing it first when needed. The backing array
 * from getBuffer can be longer than the data, so only its first getPosition() bytes are valid.
 * Reading is not supported.
 */
package com.tortemex.ipush.protocol.stream;

import com.tortemex.ipush.protocol.exception.ProtocolException;

public class AutoExtendingBufferWriteStream extends AbstStream {
	private int position = 0;
	private AutoExtendingBuffer buf;

	public AutoExtendingBufferWriteStream(int initCapacity, double extendingFactor) {
		buf = new AutoExtendingBuffer(initCapacity, extendingFactor);
		position = 0;
	}

	@Override
	public int read(byte[] buf, int offset, int len) throws ProtocolException {
		throw new ProtocolException("This method is not implemented!");
	}

	@Override
	public void write(byte[] _buf, int offset, int len) {
		// Growth is requested for the end of the new data, position+len, not just len.
		buf.extendWhenNecessary(position + len);
		// The array is fetched after extending, since extending can replace it.
		System.arraycopy(_buf, offset, buf.toByteArray(), position, len);
		position += len;
	}

	/** The number of bytes written since the last reset. */
	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public byte[] getBuffer() {
		return buf.toByteArray();
	}
	
	/**
	 * Rewinds without clearing, so later writes overwrite the old bytes from index 0 and the array
	 * keeps its grown size.
	 */
	public void reset() {
		position = 0;
	}
}
