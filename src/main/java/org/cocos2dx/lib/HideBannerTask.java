package org.cocos2dx.lib;

final class HideBannerTask implements Runnable {
	final BannerShowThread showThread;
	
	HideBannerTask(BannerShowThread showThread) {
		this.showThread = showThread;
	}
	
	@Override
	public final void run() {
		showThread.bannerManager.removeBanner();
		showThread.bannerManager.stopTimers();
		showThread.bannerManager.scheduleShowBanner();
	}
}
