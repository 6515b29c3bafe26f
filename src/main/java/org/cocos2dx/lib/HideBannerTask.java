/*
 * Runs on the main thread, removes the banner and stops both timers. Only when it is built by
 * BannerShowThread does it then schedule the hidden-phase timer, which keeps the show and hide
 * cycle going.
 */
package org.cocos2dx.lib;

final class HideBannerTask implements Runnable {
	final BannerShowThread showThread;
	
	HideBannerTask(BannerShowThread showThread) {
		this.showThread = showThread;
	}

	/** PunchBoxAdWrapper's: hides the AdsMogo banner until it is shown again. */
	HideBannerTask() {
		this(null);
	}
	
	@Override
	public final void run() {
		BannerAdManager bannerManager = BannerAdManager.getInstance();
		bannerManager.removeBanner();
		bannerManager.stopTimers();
		if (showThread != null) {
			bannerManager.scheduleShowBanner();
		}
	}
}
