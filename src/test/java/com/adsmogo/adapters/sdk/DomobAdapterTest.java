/*
 * Runs the mediation layer against a one-network configuration served by StubServer and checks
 * that the Domob adapter delivers both a banner and an interstitial. setUp starts and clears the
 * server, registers the config answer and builds a fresh activity before each test. Each test then
 * creates the mediation object and attaches the shared event recorder. It polls with
 * TestAds.waitFor until the flow settles, then checks the exact event list.
 */
package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.domob.android.ads.DomobAdView;

import com.adsmogo.TestAds;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.interstitial.AdsMogoInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DomobAdapterTest {
	/**
	 * One ration of type 29. Its key is itself a JSON string, so the inner quotes are escaped
	 * twice, and its PublisherId and PlacementId are the values the banner test later finds in the
	 * SDK's request body.
	 */
	static final String CONFIG = "{\"extra\":{\"bgColor\":\"FFFFFF\"},\"rations\":[{\"nid\":\"n29\",\"type\":29,\"name\":\"domob\","
			+ "\"key\":\"{\\\"PublisherId\\\":\\\"pub-mogo\\\",\\\"PlacementId\\\":\\\"place-mogo\\\"}\"}]}";
	final TestAds.Events events = new TestAds.Events();
	Activity activity;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", CONFIG);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void domobServesTheMediationsBanner() throws Exception {
		AdsMogoLayout layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(events);
		// Waits until the newest event is no longer a request line. A failure therefore ends the
		// wait as surely as a success, and the exact list is checked afterwards.
		assertTrue(TestAds.waitFor(() -> !events.isEmpty() && !events.get(events.size() - 1).startsWith("request")));
		assertEquals("[request domob, received domob]", events.toString());
		assertTrue(events.received instanceof DomobAdView);
		// Proves the ids from the ration key reach the network: some request to /d must carry both
		// pb= and ppid= with the configured values.
		assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals("/d") && r.bodyText().contains("pb=pub-mogo")
				&& r.bodyText().contains("ppid=place-mogo")));
	}

	@Test
	public void domobServesTheMediationsInterstitial() throws Exception {
		AdsMogoInterstitial interstitial = new AdsMogoInterstitial(activity, "app2", true);
		interstitial.setAdsMogoInterstitialListener(events);
		// Either outcome stops the wait, so a failed load shows up as a wrong event list instead
		// of a timeout.
		assertTrue(TestAds.waitFor(() -> events.contains("ready domob") || events.contains("failed")));
		assertEquals("[start domob, ready domob]", events.toString());
		interstitial.showInterstitialAD();
		assertTrue(TestAds.waitFor(() -> events.contains("shown domob")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
	}
}
