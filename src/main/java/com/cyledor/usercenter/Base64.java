/*
 * Wraps Android's Base64: decode accepts the default form, including line breaks, and encode
 * yields a single line with no wrapping.
 */
package com.cyledor.usercenter;

public class Base64 {

	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
