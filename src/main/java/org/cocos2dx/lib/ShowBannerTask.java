package org.cocos2dx.lib;

final class ShowBannerTask implements Runnable {
	final BannerHideThread hideThread;
	
	ShowBannerTask(BannerHideThread hideThread) {
		this.hideThread = hideThread;
	}
	
	@Override
	public final void run() {
		hideThread.bannerManager.showBanner();
	}
}
