/*
 * Runs on the main handler after the visible period: it removes the banner and then starts the
 * timer that shows it again.
 */
package org.cocos2dx.lib;

final class BannerHideAndScheduleRunnable implements Runnable {
    final BannerHideThread2 hideThread;

    BannerHideAndScheduleRunnable(BannerHideThread2 inThread) {
        hideThread = inThread;
    }

    @Override
    public final void run() {
        // Hiding must come first: hideBanner interrupts and nulls showThread, so scheduling first
        // would cancel the new show timer.
        hideThread.manager.hideBanner();
        hideThread.manager.scheduleShowBanner();
    }
}
