/*
 * Checks BannerAdManager2's timed cycle in the game's ad container. showBanner adds a wrapper
 * holding an AdView and logs nativeAdViewWillShow. After visibleDurationMs the wrapper is removed
 * with nativeAdViewWillHide, and after hiddenDurationMs it returns. setUp sets both durations to
 * 500 ms and records the container's child count as the baseline. tearDown hides the banner and
 * ends the game.
 */
package org.cocos2dx.lib;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.AdView;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The com.qq.e banner in the game's ad container and its show/hide cycle. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdManager2Test {
	FishingJoyWrapper game;
	BannerAdManager2 banner;
	ViewGroup container;
	int before;

	@Before
	public void setUp() {
		game = GameAds.start();
		container = game.getAdContainer();
		// While the banner shows, its wrapper is the child at this index.
		before = container.getChildCount();
		banner = BannerAdManager2.getInstance();
		banner.visibleDurationMs = 500;
		banner.hiddenDurationMs = 500;
	}

	@After
	public void tearDown() {
		banner.hideBanner();
		GameAds.end();
	}

	@Test
	public void bannerShowsForItsTimeHidesForItsPauseAndShowsAgain() throws Exception {
		banner.showBanner();
		ShadowLooper.idleMainLooper();
		assertEquals(1, GameAds.heard("nativeAdViewWillShow"));
		// The wrapper is the child added at index before, and the ad view is its first child.
		View adView = ((ViewGroup) container.getChildAt(before)).getChildAt(0);
		assertTrue(adView instanceof AdView && adView.getVisibility() == View.VISIBLE);
		long shown = System.currentTimeMillis();

		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillHide") == 1));
		// Checked against 400 ms, below the 500 ms visible time set in setUp.
		assertTrue(System.currentTimeMillis() - shown >= 400);
		assertEquals(before, container.getChildCount());
		long hidden = System.currentTimeMillis();

		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 2));
		assertTrue(System.currentTimeMillis() - hidden >= 400);
		assertEquals(before + 1, container.getChildCount());
	}

	@Test
	public void hidingCancelsThePendingHideAndShow() throws Exception {
		banner.showBanner();
		// Hiding straight after showing must cancel both timers. After 1200 ms, more than one full
		// 500 + 500 cycle, no hide and no second show have been heard.
		banner.hideBanner();
		assertEquals(before, container.getChildCount());
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
		assertEquals(0, GameAds.heard("nativeAdViewWillHide"));
		assertEquals(1, GameAds.heard("nativeAdViewWillShow"));
		assertEquals(before, container.getChildCount());
	}
}
