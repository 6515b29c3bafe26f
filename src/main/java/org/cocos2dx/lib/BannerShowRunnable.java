/*
 * Runnable that BannerShowThread2 posts to the main handler; it calls showBanner on the thread's
 * manager to begin the next cycle.
 */
package org.cocos2dx.lib;

final class BannerShowRunnable implements Runnable {
	final BannerShowThread2 showThread;

	BannerShowRunnable(BannerShowThread2 inShowThread) {
		showThread = inShowThread;
	}

	@Override
    public final void run() {
        showThread.manager.showBanner();
    }
}
