/*
 * Carries an event code; run() calls the show native for 0 and the hide native for every other
 * value, so 1 and any unknown code both hide.
 */
package org.cocos2dx.lib;

/** PunchBoxAdWrapper.notifyAdEvent: event 0 tells the game an ad shows, 1 that it hides. */
final class NotifyNativeTask implements Runnable {
	final int event;
	final int largeScreen;

	NotifyNativeTask(int event, int largeScreen) {
		this.event = event;
		this.largeScreen = largeScreen;
	}

	@Override
	public final void run() {
		if (event == 0) {
			NativeWrapper.nativeAdViewWillShow();
		} else {
			NativeWrapper.nativeAdViewWillHide();
		}
	}
}
