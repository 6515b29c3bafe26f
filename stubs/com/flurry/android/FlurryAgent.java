/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent, the old session API).
 * It keeps the open sessions and logs each start and end, and each event, under the tag "FlurryAgent";
 * nothing is sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static int sessions = 0;

	public static void onStartSession(Context context, String apiKey) {
		sessions++;
		Log.i("FlurryAgent", "onStartSession " + apiKey + " (" + sessions + " open)");
	}

	public static void onEndSession(Context context) {
		if (sessions > 0) {
			sessions--;
		}
		Log.i("FlurryAgent", "onEndSession (" + sessions + " open)");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", "logEvent " + eventId + " " + parameters);
	}
}
