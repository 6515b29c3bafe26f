package com.adsmogo.adapters.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import cn.domob.android.ads.Await;
import cn.domob.android.ads.DomobAdView;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DomobAdapterTest {
	static final String CONFIG = "{\"extra\":{\"bgColor\":\"FFFFFF\"},\"rations\":[{\"nid\":\"n29\",\"type\":29,\"name\":\"domob\","
			+ "\"key\":\"{\\\"PublisherId\\\":\\\"pub-mogo\\\",\\\"PlacementId\\\":\\\"place-mogo\\\"}\"}]}";
	final List<String> events = new ArrayList<String>();
	ViewGroup received;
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
		Await.until(() -> !events.isEmpty() && !events.get(events.size() - 1).startsWith("request"));
		assertEquals("[request domob, received domob]", events.toString());
		assertTrue(received instanceof DomobAdView);
		assertTrue(StubServer.requests().stream().anyMatch(r -> r.path.equals("/d") && r.bodyText().contains("pb=pub-mogo")
				&& r.bodyText().contains("ppid=place-mogo")));
	}

	@Test
	public void domobServesTheMediationsInterstitial() throws Exception {
		AdsMogoInterstitial interstitial = new AdsMogoInterstitial(activity, "app2", true);
		interstitial.setAdsMogoInterstitialListener(new AdsMogoInterstitialListener() {
			public void onInterstitialClickAd(String name) {
			}
			public boolean onInterstitialCloseAd() {
				return false;
			}
			public int onInterstitialFailed() {
				events.add("failed");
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
		Await.until(() -> events.contains("ready domob") || events.contains("failed"));
		assertEquals("[ready domob]", events.toString());
		interstitial.showInterstitialAD();
		Await.until(() -> events.contains("shown domob"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
	}
}
