package com.tortemex.ipush.protocol.exception;

/**
 * A stream or packet that breaks the push protocol: a read past the data, or a call a stream
 * does not support.
 */
public class ProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolException(String message) {
		super(message);
	}
}
