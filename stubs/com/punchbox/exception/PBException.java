/*
 * Stand-in for the PunchBox ad SDK's error (com.punchbox.exception.PBException): the reason an
 * ad was not received, as a code.
 */
package com.punchbox.exception;

public class PBException extends Exception {

	/** The SDK was used before init or after release. */
	public static final int NOT_INITIALIZED = 1;

	private final int errorCode;

	public PBException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
