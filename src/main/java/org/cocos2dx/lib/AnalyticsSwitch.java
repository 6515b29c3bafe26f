package org.cocos2dx.lib;

/** Whether the analytics sessions are sent. */
public final class AnalyticsSwitch {

	private static boolean enabled = true;

	public static boolean isEnabled() {
		return enabled;
	}
}
