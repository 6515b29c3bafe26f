/*
 * Forwards every log call to android.util.Log with the same tag and text, so the SDK's logging
 * goes through one class.
 */
package com.adsmogo.util;

import android.util.Log;

/**
 * The SDK's log, through android.util.Log.
 */
public class L {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable e) {
		Log.w(tag, msg, e);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
