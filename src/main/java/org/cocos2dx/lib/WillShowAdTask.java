/*
 * Runs on the GL thread when an ad arrives and tells native code that the ad view will show.
 */
package org.cocos2dx.lib;

final class WillShowAdTask implements Runnable {
	final BannerAdManager bannerManager;
	
	WillShowAdTask(BannerAdManager bannerManager) {
		this.bannerManager = bannerManager;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeAdViewWillShow();
	}
}
