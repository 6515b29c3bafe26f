/*
 * Runs on the GL thread after the user closes the banner and tells native code that the ad view
 * will hide.
 */
package org.cocos2dx.lib;

final class CloseAdTask implements Runnable {
	final BannerAdManager bannerManager;
	
	CloseAdTask(BannerAdManager bannerManager) {
		this.bannerManager = bannerManager;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeAdViewWillHide();
	}
}
