/*
 * Drives PunchBoxAdWrapper's static entry points against a started game and checks two things:
 * what lands in the view tree, and what the native side receives, which GameAds counts by message.
 * setUp marks the PunchBox banner available, selects ad mode 1 and initializes the wrapper. Each
 * test then changes one thing: it leaves the defaults, disables the banner so the AdsMogo banner
 * is used, or switches to mode 2 for the interstitial. ShadowLooper idles the main looper where an
 * effect only appears after posted work runs. waitFor polls where the answer arrives later.
 */
package org.cocos2dx.lib;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.sdk.PunchBoxAdapterTest;
import com.adsmogo.adview.AdsMogoLayout;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** The game's PunchBox ads through PunchBoxAdWrapper's statics. */
@RunWith(RobolectricTestRunner.class)
public class PunchBoxAdWrapperTest {
	FishingJoyWrapper game;

	@Before
	public void setUp() {
		game = GameAds.start();
		PunchBoxAdWrapper.bannerAvailable = true;
		PunchBoxAdWrapper.setDefaultAdMode(1);
		PunchBoxAdWrapper.init("PB_ID", "PB_KEY", "ch1");
	}

	@After
	public void tearDown() {
		GameAds.end();
	}

	@Test
	public void defaultAdInnerAdAndEventsReachTheGame() throws Exception {
		assertTrue(PunchBoxAdWrapper.isAdsSupported());
		// The support query must reach the game exactly once, as a native call answered true.
		assertEquals(1, GameAds.heard("nativeIsSupportAds -> true"));

		PunchBoxAdWrapper.showAd();
		// The show reaches the game only after the ad's load is answered, so the test polls
		// instead of idling once.
		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 1));
		assertEquals(View.VISIBLE, game.getFixedAdView().getVisibility());
		PunchBoxAdWrapper.hideAd();
		// The hide takes effect only after the main looper runs, and only then is the banner GONE.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, game.getFixedAdView().getVisibility());

		PunchBoxAdWrapper.showInnerAd();
		ShadowLooper.idleMainLooper();
		View inner = PunchBoxAdWrapper.innerAdView;
		// The inner ad is added as content of the activity, so its parent must be the
		// android.R.id.content frame.
		assertSame(game.findViewById(android.R.id.content), inner.getParent());
		PunchBoxAdWrapper.destroyInnerAd();
		ShadowLooper.idleMainLooper();
		// destroyInnerAd must both detach the view and clear the static reference.
		assertNull(inner.getParent());
		assertNull(PunchBoxAdWrapper.innerAdView);

		// The counts checked below are totals since setUp, so they include whatever the earlier
		// showAd, hideAd and inner ad already sent.
		PunchBoxAdWrapper.notifyAdEvent(0);
		PunchBoxAdWrapper.notifyAdEvent(1);
		PunchBoxAdWrapper.notifyAdEvent(7);
		ShadowLooper.idleMainLooper();
		assertEquals(2, GameAds.heard("nativeAdViewWillShow"));
		assertEquals(1, GameAds.heard("nativeAdViewWillHide"));
	}

	@Test
	public void withoutItsBannerTheAdsMogoBannerShowsAndHides() throws Exception {
		ViewGroup container = game.getAdContainer();
		int before = container.getChildCount();
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PunchBoxAdapterTest.PUNCHBOX));
		BannerAdManager.getInstance().setup(game, "app1");
		// A short hidden duration lets the test sleep past it (400 ms below) and confirm that the
		// banner does not come back on its own.
		BannerAdManager.getInstance().hiddenDurationMs = 200;
		PunchBoxAdWrapper.disableBanner();
		PunchBoxAdWrapper.showAd();
		assertTrue(waitFor(() -> GameAds.heard("nativeAdViewWillShow") == 1));
		// The AdsMogo banner arrives as a new child appended after the existing ones, wrapping an
		// AdsMogoLayout.
		assertTrue(((ViewGroup) container.getChildAt(before)).getChildAt(0) instanceof AdsMogoLayout);

		PunchBoxAdWrapper.hideAd();
		ShadowLooper.idleMainLooper();
		// hideAd must remove that appended child again, bringing the count back to its starting
		// value.
		assertEquals(before, container.getChildCount());
		Thread.sleep(400);
		ShadowLooper.idleMainLooper();
		assertEquals("hidden until shown again", before, container.getChildCount());
	}

	@Test
	public void interstitialModeShowsTheReadyInterstitial() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(TestAds.ration(TestAds.READY, "full")));
		InterstitialAdManager manager = new InterstitialAdManager(BannerAdManager.getInstance());
		manager.loadInterstitial(game, "app2");
		// The interstitial must already be ready before mode 2 is selected; otherwise showAd would
		// find nothing to show.
		assertTrue(waitFor(() -> manager.interstitialAd.getInterstitialAdStart()));

		PunchBoxAdWrapper.setDefaultAdMode(2);
		PunchBoxAdWrapper.showAd();
		assertTrue(waitFor(() -> InterstitialAdManagerTest.shown()));
		// Nothing is asserted after this; the test only requires hideAd in mode 2 to run without
		// throwing.
		PunchBoxAdWrapper.hideAd();
		ShadowLooper.idleMainLooper();
	}
}
