/*
 * Timer for the hidden phase: it sleeps hiddenDurationMs, then posts ShowBannerTask to the main
 * handler so showBanner runs on the UI thread. An interrupt from stopTimers ends the thread before
 * anything is posted.
 */
package org.cocos2dx.lib;

import android.os.Handler;

final class BannerHideThread extends Thread {
	final BannerAdManager bannerManager;
	
	BannerHideThread(BannerAdManager bannerManager) {
		super();
		this.bannerManager = bannerManager;
	}
	
	@Override
	public final void run() {
		super.run();
		try {
			Thread.sleep(bannerManager.hiddenDurationMs);
	
			Handler mainHandler = CocosAppHelper.getHandler();
			if (mainHandler != null ) {
				mainHandler.post(new ShowBannerTask(this));
			}

	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	}
}
