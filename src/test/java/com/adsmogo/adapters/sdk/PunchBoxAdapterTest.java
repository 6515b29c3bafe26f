package com.adsmogo.adapters.sdk;

import static com.adsmogo.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.punchbox.view.FixedAdView;

import java.util.ArrayList;
import java.util.List;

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
	public static final String PUNCHBOX = "{\"nid\":\"2\",\"type\":79,\"name\":\"punchbox\",\"key\":\"{\\\"mAdMobiID\\\":\\\"A\\\",\\\"mPunchBoxID\\\":\\\"P\\\"}\"}";
	final List<String> events = new ArrayList<String>();
	Activity activity;
	ViewGroup received;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	AdsMogoLayout banner() {
		AdsMogoLayout layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(new AdsMogoListener() {
			public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform) {
				return null;
			}
			public boolean onCloseAd() {
				return false;
			}
			public void onCloseMogoDialog() {
			}
			public void onFailedReceiveAd() {
				events.add("failed");
			}
			public void onReceiveAd(ViewGroup adView, String name) {
				received = adView;
				events.add("received " + name);
			}
			public void onRequestAd(String name) {
				events.add("request " + name);
			}
			public void onClickAd(String name) {
			}
			public void onRealClickAd() {
			}
		});
		return layout;
	}

	@Test
	public void bannerIsPunchBoxsFixedView() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(PUNCHBOX));
		AdsMogoLayout layout = banner();
		assertTrue(waitFor(() -> events.contains("received punchbox")));
		assertTrue(received instanceof FixedAdView);
		assertEquals(received, layout.getChildAt(0));
		layout.clearThread();
	}

	@Test
	public void aKeyWithoutItsIdsFailsOverToTheNextNetwork() throws Exception {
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
		interstitial.setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
			public void onInterstitialClickAd(String name) {
			}
			public boolean onInterstitialCloseAd() {
				events.add("closed");
				return false;
			}
			public int onInterstitialFailed() {
				return 0;
			}
			public View onInterstitialGetView() {
				return null;
			}
			public void onInterstitialReadyed(String name) {
				events.add("ready " + name);
			}
			public void onInterstitialRealClickAd(String name) {
			}
			public void onInterstitialStartReady(String name) {
			}
			public int onInterstitialSucceed(String name) {
				events.add("shown " + name);
				return 0;
			}
		});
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
