/*
 * Runs on the GL thread when the visible timer expires and tells native code that the ad view will
 * hide.
 */
package org.cocos2dx.lib;

final class WillHideAdTask implements Runnable {
	final BannerShowThread showThread;
	
	WillHideAdTask(BannerShowThread showThread) {
		this.showThread = showThread;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeAdViewWillHide();
	}
}
