/*
 * Checks BannerAdManager, whose banner is an AdsMogoLayout. Its config comes from StubServer and
 * names PunchBox as the network. setup binds the manager to the game with an app id. showBanner
 * puts the layout in the ad container and logs nativeAdViewWillShow. Timers then hide and re-show
 * it by visibleDurationMs and hiddenDurationMs, and the close control ends the cycle. tearDown
 * removes the banner and stops its timers before ending the game.
 */
package org.cocos2dx.lib;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.sdk.PunchBoxAdapterTest;
import com.adsmogo.adview.AdsMogoLayout;
import com.punchbox.view.FixedAdView;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** The AdsMogo banner in the game's ad container, its show/hide cycle and its close. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {
	FishingJoyWrapper game;
	BannerAdManager banner;
	ViewGroup container;

	@Before
	public void setUp() {
		game = GameAds.start();
		// Served before the banner is set up or shown.
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PunchBoxAdapterTest.PUNCHBOX));
		container = game.getAdContainer();
		banner = BannerAdManager.getInstance();
		banner.setup(game, "app1");
	}

	@After
	public void tearDown() {
		banner.removeBanner();
		banner.stopTimers();
		GameAds.end();
	}

	/** The banner's layout, when it is in the container. */
	AdsMogoLayout shown() {
		// The banner's wrapper is the container's last child; the method returns null when that
		// child is empty or holds something else.
		ViewGroup last = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
		return last.getChildCount() > 0 && last.getChildAt(0) instanceof AdsMogoLayout ? (AdsMogoLayout) last.getChildAt(0) : null;
	}

	@Test
	public void bannerShowsForItsTimeHidesForItsPauseAndShowsAgain() throws Exception {
		banner.visibleDurationMs = 600;
		banner.hiddenDurationMs = 600;
		int before = container.getChildCount();
		banner.showBanner();
		// the network is PunchBox: its banner view fills the layout
		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 1));
		assertTrue(shown().getChildAt(0) instanceof FixedAdView);
		long received = System.currentTimeMillis();

		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillHide") == 1));
		// Checked against 400 ms, below the 600 ms visible time.
		assertTrue(System.currentTimeMillis() - received >= 400);
		assertEquals(before, container.getChildCount());
		long hidden = System.currentTimeMillis();

		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 2));
		assertTrue(System.currentTimeMillis() - hidden >= 400);
		assertEquals(before + 1, container.getChildCount());
		// Still one hide: the re-show came without a second hide.
		assertEquals(1, GameAds.heard("nativeAdViewWillHide"));
	}

	@Test
	public void closingTellsTheGameAndStopsTheCycle() throws Exception {
		// 1000 ms visible outlasts the tap on close. With 300 ms hidden, a live timer would
		// re-show well within the 1600 ms wait below.
		banner.visibleDurationMs = 1000;
		banner.hiddenDurationMs = 300;
		int before = container.getChildCount();
		banner.showBanner();
		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 1));

		TestAds.tap(shown().getChildAt(1)); // the banner's close control
		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillHide") == 1));
		assertEquals(before, container.getChildCount());
		// Long enough for a full 1000 + 300 cycle if the timers had kept running.
		Thread.sleep(1600);
		ShadowLooper.idleMainLooper();
		assertEquals(1, GameAds.heard("nativeAdViewWillHide"));
		assertEquals(1, GameAds.heard("nativeAdViewWillShow"));
		assertEquals(before, container.getChildCount());
	}
}
