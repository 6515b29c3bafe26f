/*
 * Checks that InterstitialAdManager loads an AdsMogo interstitial configured through the stub
 * server, and that ShowInterstitialTask shows it only once the ad reports ready. The test answers
 * the config request with one ready "full" ration. It runs the task once before readiness and once
 * after, and reads the outcome from Robolectric's captured log.
 */
package org.cocos2dx.lib;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adsmogo.TestAds;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** The AdsMogo interstitial is loaded and shown by ShowInterstitialTask once it is ready. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

	@Test
	public void interstitialShowsOnceReady() throws Exception {
		FishingJoyWrapper game = GameAds.start();
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(TestAds.ration(TestAds.READY, "full")));
		InterstitialAdManager manager = new InterstitialAdManager(BannerAdManager.getInstance());
		// The constructor must register the manager as the shared banner manager's interstitial,
		// or this assertion fails.
		assertSame(manager, BannerAdManager.getInstance().interstitial);
		manager.loadInterstitial(game, "app2");

		new ShowInterstitialTask(manager).run(); // not ready yet: nothing to show
		// The load is answered later, so waitFor polls until getInterstitialAdStart turns true.
		assertTrue(waitFor(() -> manager.interstitialAd.getInterstitialAdStart()));
		assertFalse(shown());
		new ShowInterstitialTask(manager).run();
		assertTrue(waitFor(() -> shown()));
		// Showing the ad must clear the flag that the wait above saw set.
		assertFalse(manager.interstitialAd.getInterstitialAdStart());
	}

	@After
	public void tearDown() {
		GameAds.end();
	}

	/**
	 * Returns true once any captured log line is exactly the succeed message for the "full"
	 * ration. PunchBoxAdWrapperTest calls it too, which is why it is static and package-visible.
	 */
	static boolean shown() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
			if (item.msg.equals("=====onInterstitialSucceed=====:full")) {
				return true;
			}
		}
		return false;
	}
}
