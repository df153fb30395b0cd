/*
 * Wraps a byte array that grows on demand, keeping its old contents.
 */
package com.tortemex.ipush.protocol.stream;

public class AutoExtendingBuffer {

	private byte[] buf;

	private final double extendingFactor;

	public AutoExtendingBuffer(int initCapacity, double extendingFactor) {
		if (extendingFactor < 1.0) {
			throw new IllegalArgumentException("extendingFactor can't be less than 1.0");
		}
		// A capacity of 0 becomes 1, so the array is never empty.
		buf = new byte[initCapacity == 0 ? 1 : initCapacity];
		this.extendingFactor = extendingFactor;
	}

	public void extendWhenNecessary(int size) {
		if (buf.length < size) {
			// The new length is size times the factor. For example, length 4, size 10 and factor
			// 1.5 give 15. Because the constructor rejects factors below 1.0, the result is at
			// least size.
			byte[] _buf = new byte[(int) (size * extendingFactor)];
			System.arraycopy(buf, 0, _buf, 0, buf.length);
			buf = _buf;
		}
	}

	/**
	 * Returns the backing array itself. After extendWhenNecessary it is a different array, so
	 * callers must fetch it again after any growth.
	 */
	public byte[] toByteArray() {
		return buf;
	}
}
