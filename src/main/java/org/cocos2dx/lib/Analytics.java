/*
 * Forwards an event and its parameters to FlurryAgent only while AnalyticsSwitch.isEnabled() is
 * true; otherwise the event is dropped.
 */
package org.cocos2dx.lib;

import com.flurry.android.FlurryAgent;

import java.util.Hashtable;

/**
 * Analytics events, sent through Flurry while analytics are on.
 */
public final class Analytics {

	public static void logEvent(String event, Hashtable<String, String> params) {
		if (AnalyticsSwitch.isEnabled()) {
			FlurryAgent.logEvent(event, params);
		}
	}
}
