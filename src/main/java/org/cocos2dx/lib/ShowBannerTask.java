/*
 * Builds and shows the banner on the thread that runs it, always through the singleton manager,
 * whichever constructor created the task.
 */
package org.cocos2dx.lib;

final class ShowBannerTask implements Runnable {
	final BannerHideThread hideThread;
	
	ShowBannerTask(BannerHideThread hideThread) {
		this.hideThread = hideThread;
	}

	/** PunchBoxAdWrapper's: shows the AdsMogo banner now. */
	ShowBannerTask() {
		this(null);
	}
	
	@Override
	public final void run() {
		BannerAdManager.getInstance().showBanner();
	}
}
