/*
 * Timer thread that sleeps for the manager's visible duration. It then posts the
 * hide-and-reschedule step to the main handler and queues the native hide notice on the GL thread.
 * An interrupt during the sleep only prints the stack trace.
 */
package org.cocos2dx.lib;

import android.os.Handler;

final class BannerHideThread2 extends Thread {
	final BannerAdManager2 manager;

	BannerHideThread2(BannerAdManager2 inAdViewManager) {
		manager = inAdViewManager;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(manager.visibleDurationMs);

			// Without a handler, neither the hide nor the native notice happens, and the cycle
			// stops.
			Handler handler = CocosAppHelper.getHandler();
			if (handler != null) {
				handler.post(new BannerHideAndScheduleRunnable(this));

				Cocos2dxGLSurfaceView gameView = CocosAppHelper.getGLSurfaceView();
				if (gameView != null) {
					gameView.queueEvent(new AdViewHideRunnable(this));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
