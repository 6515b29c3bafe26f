/*
 * Checks that AdsMogoInterstitial asks for its config as an interstitial, skips a ration that
 * fails, becomes ready through the next one and shows it. The start flag must be true while an ad
 * waits and false once it has been shown.
 */
package com.adsmogo.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adsmogo.TestAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoInterstitialTest {
	final TestAds.Events events = new TestAds.Events();

	@Test
	public void interstitialGetsReadyThroughTheMediationAndShows() throws Exception {
		StubServer.start();
		StubServer.reset();
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(TestAds.ration(TestAds.FAILS, "bad"), TestAds.ration(TestAds.READY, "full")));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsMogoInterstitial interstitial = new AdsMogoInterstitial(activity, "app2", true);
		interstitial.setAdsMogoInterstitialListener(events);

		assertTrue(TestAds.waitFor(() -> events.contains("ready full")));
		// Interstitial config requests carry adtype=128, where banners use 2.
		assertTrue(StubServer.requests().stream().anyMatch(r -> r.query != null && r.query.contains("appid=app2&adtype=128")));
		assertTrue(interstitial.getInterstitialAdStart());
		interstitial.showInterstitialAD();
		assertTrue(TestAds.waitFor(() -> events.contains("shown full")));
		assertFalse(interstitial.getInterstitialAdStart());
		// Each ration is started in turn, and only the ready one is shown.
		assertEquals("[start bad, start full, ready full, shown full]", events.toString());
	}
}
