/*
 * Immutable code and message pair passed to the failure listeners.
 */
package cn.domob.android.ads;

/**
 * Why an ad request failed: the server's error code and text, or a code below 0 when no usable
 * reply came.
 */
public class AdErrorInfo {

	final int code;
	final String message;

	AdErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		// Code -1 with "no ad in the reply" prints "-1: no ad in the reply".
		return code + ": " + message;
	}
}
