/*
 * Gates ad loads with two static fields: canLoadAd is false from onAdReceived until onAdDismissed,
 * and then until the wall-clock deadline that onAdDismissed sets.
 */
package org.cocos2dx.lib;

/**
 * Load throttle of the PunchBox views: no new load while an ad is on screen, nor before the
 * wait given at its dismissal has passed.
 */
public final class AdHelper {
	private static boolean adShown = false;
	private static long nextLoadTime = 0;

	public static boolean canLoadAd() {
		return !adShown && System.currentTimeMillis() >= nextLoadTime;
	}

	public static void onAdReceived() {
		adShown = true;
	}

	/** The ad left the screen; the next load may come after waitSeconds. */
	public static void onAdDismissed(int waitSeconds) {
		adShown = false;
		// Computed in milliseconds as a long: waitSeconds 30 at time T allows the next load from
		// T+30000, and 0 allows loading at once.
		nextLoadTime = System.currentTimeMillis() + waitSeconds * 1000L;
	}
}
