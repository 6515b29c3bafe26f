/*
 * Runnable that showBanner queues on the GL surface view to tell native code the banner is about
 * to show.
 */
package org.cocos2dx.lib;

final class AdViewShowRunnable implements Runnable {
	final BannerAdManager2 manager;

	AdViewShowRunnable(BannerAdManager2 inManager) {
		manager = inManager;
	}

	@Override
	public final void run() {
		NativeWrapper.nativeAdViewWillShow();
	}
}
