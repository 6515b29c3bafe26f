/*
 * Shows a banner ad in a repeating cycle. showBanner adds a new ad view to the activity's ad
 * container, starts a hide timer thread and notifies native code on the GL thread. After
 * visibleDurationMs, the hide thread posts to the main handler, which calls hideBanner and then
 * scheduleShowBanner. The show thread then waits hiddenDurationMs and calls showBanner again. The
 * singleton holds the current container and both thread references, and hideBanner clears them so
 * the next cycle creates fresh threads.
 */
package org.cocos2dx.lib;

import android.widget.RelativeLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import org.cocos2dx.f.AdViewProvider;

public final class BannerAdManager2 {
	/**
	 * Application id passed to each AdView that showBanner creates; it is public and static, so it
	 * can be assigned before the first show.
	 */
	public static String appId = "YOUR_APP_ID";
	private AdViewProvider activity;
	private RelativeLayout bannerContainer;
	private RelativeLayout.LayoutParams containerParams;
	private RelativeLayout.LayoutParams bannerParams;
	private static BannerAdManager2 instance;
	private long lastRequestTime;
	/**
	 * Milliseconds the hide thread sleeps before removing the banner; 20000 keeps it on screen for
	 * 20 s.
	 */
	int visibleDurationMs;
	/**
	 * Milliseconds the show thread sleeps before showing the banner again; with the default
	 * visible time, one full cycle is 20 s + 40 s = 60 s.
	 */
	int hiddenDurationMs;
	private Thread hideThread;
	private Thread showThread;

	private BannerAdManager2() {
		activity = null;
		bannerContainer = null;
		containerParams = null;
		lastRequestTime = 0L;
		visibleDurationMs = 20000;
		hiddenDurationMs = 40000;
		hideThread = null;
		showThread = null;
		containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Together with the next rule, this pins the banner to the top-right corner of its
		// full-screen container.
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	}

	/**
	 * Lazily creates the shared manager on the first call.
	 */
	public static BannerAdManager2 getInstance() {
		if (instance == null) {
			instance = new BannerAdManager2();
		}
		return instance;
	}

	public final void showBanner() {
	 	// A new AdView is built on each show, so each cycle fetches a fresh ad.
	 	AdView adView = new AdView(CocosAppHelper.getActivity(), AdSize.BANNER, appId);

		// The current activity must implement AdViewProvider, or this cast throws
		// ClassCastException.
		activity = (AdViewProvider)CocosAppHelper.getActivity();
		RelativeLayout container = activity.getAdContainer();

		// Wraps the ad in its own layout, so hideBanner can detach everything with one removeView
		// call.
		bannerContainer = new RelativeLayout(CocosAppHelper.getActivity());
		bannerContainer.addView(adView, bannerParams);
		container.addView(bannerContainer, containerParams);

		// 请求广告
		adView.fetchAd(new AdRequest());

		Cocos2dxGLSurfaceView gameView = CocosAppHelper.getGLSurfaceView();
		if (gameView != null) {
			// At most one hide timer runs at a time; hideBanner nulls this field so that the next
			// show starts a new one.
			if (hideThread == null) {
				hideThread = new BannerHideThread2(this);
				hideThread.start();
			}

			// If no GL view exists, no hide timer starts and native code is not told about the
			// show.
			gameView.queueEvent(new AdViewShowRunnable(this));
		}
	}

	public final void hideBanner() {
		if (bannerContainer != null) {
			activity.getAdContainer().removeView(bannerContainer);
			bannerContainer = null;
		}

		// Each field is read and nulled before the interrupt, so a later show or schedule sees
		// null and starts a new thread. An interrupt during sleep makes sleep throw, so that
		// thread never posts.
		Thread thread = hideThread;
		hideThread = null;
		if (thread != null) {
			thread.interrupt();
		}

		thread = showThread;
		showThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public final void scheduleShowBanner() {
		// Starts the show timer only if none is pending; repeated calls before it fires are
		// ignored.
		if (showThread == null) {
			showThread = new BannerShowThread2(this);
			showThread.start();
		}
	}
}
