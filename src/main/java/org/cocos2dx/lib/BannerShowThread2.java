/*
 * Timer thread that sleeps for the manager's hidden duration, then posts a BannerShowRunnable to
 * the main handler. An interrupt during the sleep, such as the one hideBanner sends, ends it
 * without posting.
 */
package org.cocos2dx.lib;

import android.os.Handler;

final class BannerShowThread2 extends Thread {
	final BannerAdManager2 manager;

	BannerShowThread2(BannerAdManager2 inAdViewManager) {
		manager = inAdViewManager;
	}

	@Override
	public final void run() {
		// The thread has no Runnable target, so Thread.run does nothing here.
		super.run();

		try {
			Thread.sleep(manager.hiddenDurationMs);

			Handler handler = CocosAppHelper.getHandler();
			if (handler != null) {
				handler.post(new BannerShowRunnable(this));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
