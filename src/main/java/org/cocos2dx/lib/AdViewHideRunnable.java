/*
 * Runnable that BannerHideThread2 queues on the GL surface view to tell native code the banner is
 * about to hide.
 */
package org.cocos2dx.lib;

final class AdViewHideRunnable implements Runnable {
	final BannerHideThread2 hideThread;

	AdViewHideRunnable(BannerHideThread2 inHideThread) {
		hideThread = inHideThread;
	}

	@Override
	public final void run() {
		NativeWrapper.nativeAdViewWillHide();
	}
}
