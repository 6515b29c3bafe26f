/*
 * Tests ShowFullDialog, which shows a full-screen image ad with a countdown and a separate
 * click-image dialog. setUp builds an adapter whose click handler and both listeners record into
 * events, so each test can check the order of shown, clicked and canceled. The full-ad tests call
 * showFullAdDialog directly, and one test goes through an interstitial configured with a
 * full-image ration. The last test covers showClickDialog's success and failure.
 */
package com.adsmogo.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShowFullDialogTest {
	/**
	 * Used as the ad picture and, in the ration test, also as the click link.
	 */
	static final String IMAGE = "http://splash.ads.example/splash.png";
	final List<String> events = new ArrayList<String>();
	Activity activity;
	FXrXaXcXtXaXlAdapter adapter;

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new FXrXaXcXtXaXlAdapter(null, new Ration()) {
			public void onAdClicked() {
				events.add("clicked");
			}
		};
		// Both listener fields share one recorder: success adds shown, and the interstitial close
		// adds canceled.
		adapter.adsMogoCoreListener = adapter.adsMogoInterstitialCloseedListener = new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup view, int type) {
				events.add("shown");
			}
			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
			}
			public void requestAdFail(ViewGroup view) {
			}
			public void onReadyed(String name) {
			}
			public void onInterstitialCloseed() {
				events.add("canceled");
			}
		};
	}

	@Test
	public void fullAdCountsDownClosesByItselfAndTellsTheAdapter() throws Exception {
		final ShowFullDialog dialog = new ShowFullDialog(activity);
		// A countdown of "1" is short enough for the dialog to close on its own within the wait.
		dialog.showFullAdDialog(IMAGE, "1", adapter);
		// Waits until the dialog is open and the one-second countdown text is set before clicking.
		assertTrue(TestAds.waitFor(() -> dialog.getDialogIsOpened() && "广告剩余1秒".equals(dialog.countdownText.getText().toString())));
		ViewGroup layout = (ViewGroup) dialog.countdownText.getParent();
		// Child 0 of the countdown's parent is the ad image. Clicking it reports clicked to the
		// adapter, and the countdown later closes the dialog and reports canceled.
		layout.getChildAt(0).performClick();
		assertTrue(TestAds.waitFor(() -> !dialog.getDialogIsOpened() && events.contains("canceled")));
		assertEquals("[shown, clicked, canceled]", events.toString());
	}

	@Test
	public void closeButtonClosesTheFullAd() throws Exception {
		final ShowFullDialog dialog = new ShowFullDialog(activity);
		// Thirty seconds keeps the dialog open, so only the close button can end it here.
		dialog.showFullAdDialog(IMAGE, "30", adapter);
		assertTrue(TestAds.waitFor(() -> dialog.getDialogIsOpened()));
		ViewGroup layout = (ViewGroup) dialog.countdownText.getParent();
		layout.getChildAt(2).performClick();
		// Child 2 closes the dialog at once, but the canceled callback arrives later, hence the
		// wait.
		assertFalse(dialog.getDialogIsOpened());
		assertTrue(TestAds.waitFor(() -> events.contains("canceled")));
		assertEquals("[shown, canceled]", events.toString());
		// Opening again after a close must work on the same instance.
		dialog.showFullAdDialog(IMAGE, "30", adapter);
		assertTrue(TestAds.waitFor(() -> dialog.getDialogIsOpened()));
	}

	@Test
	public void fullImageRationShowsItsImageAndTheClickImageOutlastsTheCountdown() throws Exception {
		String key = "{\"img\":\"" + IMAGE + "\",\"seconds\":\"1\",\"link\":\"" + IMAGE + "\"}";
		// The key is itself JSON and is embedded with JSONObject.quote. Type 49 selects the
		// full-image ration with a one-second countdown.
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config("{\"type\":49,\"name\":\"full\",\"key\":" + JSONObject.quote(key) + "}"));
		AdsMogoInterstitial interstitial = new AdsMogoInterstitial(activity, "app4", true);
		assertTrue(TestAds.waitFor(() -> interstitial.getInterstitialAdStart()));
		interstitial.showInterstitialAD();
		assertTrue(TestAds.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
		Dialog click = ShadowDialog.getLatestDialog();
		// Sleeping past the one-second countdown and then running the main looper lets any pending
		// close fire; the click dialog must still be showing after that.
		Thread.sleep(1500);
		ShadowLooper.idleMainLooper();
		assertTrue(click.isShowing());
	}

	@Test
	public void clickImageShowsOrFailsWithAToast() throws Exception {
		final ShowFullDialog dialog = new ShowFullDialog(activity);
		dialog.showClickDialog(IMAGE);
		final ViewGroup content = (ViewGroup) ((ViewGroup) dialog.dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		// Once the image loads, child 1 becomes visible and child 0 is hidden.
		assertTrue(TestAds.waitFor(() -> content.getChildAt(1).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());
		assertTrue(dialog.getDialogIsOpened());

		// A URL the server has no answer for ends with the failure toast and a closed dialog.
		dialog.showClickDialog("http://splash.ads.example/missing.png");
		assertTrue(TestAds.waitFor(() -> "加载失败请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(dialog.getDialogIsOpened());
	}
}
