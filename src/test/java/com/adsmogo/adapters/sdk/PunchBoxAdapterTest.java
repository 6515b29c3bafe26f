/*
 * Checks the PunchBox adapter inside the mediation across four cases. A banner arrives as the
 * SDK's FixedAdView and is added to the layout. A banner is counted on receipt even when the
 * on-screen callback does nothing. A key lacking one of its ids hands over to the next ration. An
 * interstitial gets ready, shows in a dialog and closes on a click. Every test answers the config
 * request from StubServer before building the layout or interstitial, and the banner tests end
 * with clearThread.
 */
package com.adsmogo.adapters.sdk;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.adsmogo.TestAds;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.model.obj.Ration;
import com.punchbox.view.FixedAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** PunchBox as a network of the AdsMogo mediation (ration type 79): banner and interstitial. */
@RunWith(RobolectricTestRunner.class)
public class PunchBoxAdapterTest {
	/**
	 * Ration template of type 79. Its key is a JSON string holding the two ids the adapter reads,
	 * and tests derive variants from it with String.replace.
	 */
	public static final String PUNCHBOX = "{\"nid\":\"2\",\"type\":79,\"name\":\"punchbox\",\"key\":\"{\\\"mAdMobiID\\\":\\\"A\\\",\\\"mPunchBoxID\\\":\\\"P\\\"}\"}";
	final TestAds.Events events = new TestAds.Events();
	Activity activity;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	AdsMogoLayout banner() {
		AdsMogoLayout layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(events);
		return layout;
	}

	@Test
	public void bannerIsPunchBoxsFixedView() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PUNCHBOX));
		AdsMogoLayout layout = banner();
		assertTrue(waitFor(() -> events.contains("received punchbox")));
		assertTrue(events.received instanceof FixedAdView);
		// The received view must be the layout's first child, so the adapter both reported the
		// view and placed it.
		assertEquals(events.received, layout.getChildAt(0));
		layout.clearThread();
	}

	/** The SDK tells a banner on screen only once it is shown: its receipt already counts. */
	public static class Unshown extends PunchBoxAdapter {
		public Unshown(AdsMogoConfigInterface configInterface, Ration ration) {
			super(configInterface, ration);
		}

		/**
		 * Left empty so the test can show that the received event does not wait for this callback.
		 */
		public void onPresentScreen() {
		}
	}

	@Test
	public void bannerCountsWhenReceived() throws Exception {
		// Maps an otherwise unused ration type to the subclass, so the core builds Unshown instead
		// of the real adapter.
		AdsMogoCore.adapterClassNames.put(905, Unshown.class.getName());
		// replace turns "type":79 into "type":905, since that is the only 79 in the template, so
		// this ration resolves to the class registered above.
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PUNCHBOX.replace("79", "905")));
		AdsMogoLayout layout = banner();
		// The event list is the failure message, so a timeout shows how far the flow got.
		assertTrue(events.toString(), waitFor(() -> events.contains("received punchbox")));
		layout.clearThread();
	}

	@Test
	public void aKeyWithoutItsIdsFailsOverToTheNextNetwork() throws Exception {
		// Renaming the mPunchBoxID field leaves the key without one of its ids. The second ration
		// always succeeds, and the banner must come from it.
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PUNCHBOX.replace("mPunchBoxID", "other"), TestAds.ration(TestAds.SUCCEEDS, "good")));
		AdsMogoLayout layout = banner();
		assertTrue(waitFor(() -> events.contains("received good")));
		assertEquals("[request punchbox, request good, received good]", events.toString());
		layout.clearThread();
	}

	@Test
	public void interstitialGetsReadyShowsAndCloses() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PUNCHBOX));
		AdsMogoInterstitial interstitial = new AdsMogoInterstitial(activity, "app2", true);
		interstitial.setAdsMogoInterstitialListener(events);
		assertTrue(waitFor(() -> events.contains("ready punchbox")));
		interstitial.showInterstitialAD();
		assertTrue(waitFor(() -> events.contains("shown punchbox")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertTrue(waitFor(() -> events.contains("closed")));
		assertFalse(dialog.isShowing());
	}
}
