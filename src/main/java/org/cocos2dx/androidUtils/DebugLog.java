/*
 * Writes debug-level log lines under the tag "DebugLog" followed by a channel suffix. setChannel
 * changes the suffix for every later call.
 */
package org.cocos2dx.androidUtils;

import android.util.Log;

public final class DebugLog {

	private static String channel = "";

	public static void setChannel(String name) {
		channel = name;
	}

	public static void log(String message) {
		Log.d("DebugLog" + channel, message);
	}
}
