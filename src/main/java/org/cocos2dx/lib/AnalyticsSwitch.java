/*
 * Gives a fixed answer: isEnabled always returns true, so Analytics always forwards events.
 */
package org.cocos2dx.lib;

/** Whether the analytics sessions are sent: this build sends them. */
public final class AnalyticsSwitch {

	public static boolean isEnabled() {
		return true;
	}
}
