package cn.domob.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.adsmogo.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

	static class Listener implements InterstitialAdListener {
		boolean ready;
		boolean presented;
		boolean dismissed;
		AdErrorInfo failed;

		public void onInterstitialAdDismiss() {
			dismissed = true;
		}

		public void onInterstitialAdFailed(AdErrorInfo info) {
			failed = info;
		}

		public void onInterstitialAdLeaveApplication() {
		}

		public void onInterstitialAdPresent() {
			presented = true;
		}

		public void onInterstitialAdReady() {
			ready = true;
		}

		public void onLandingPageClose() {
		}

		public void onLandingPageOpen() {
		}
	}

	Activity activity;
	Listener listener = new Listener();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	InterstitialAd load() throws Exception {
		InterstitialAd ad = new InterstitialAd(activity, "pub-inter", "place-2", "300x250");
		ad.setAdListener(listener);
		ad.loadAd();
		assertTrue(TestAds.waitFor(() -> listener.ready));
		return ad;
	}

	static ImageButton closeButton(View view) {
		if (view instanceof ImageButton) {
			return (ImageButton) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageButton found = closeButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void interstitialIsShownInADialogAndClosedByItsButton() throws Exception {
		load().showAd(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(listener.presented);
		ImageButton close = closeButton(dialog.getWindow().getDecorView());
		assertEquals(View.GONE, close.getVisibility());
		assertNotNull(close.getBackground());
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(listener.dismissed);
		assertTrue(TestAds.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.bodyText().contains("e=f"))));
	}

	@Test
	public void interstitialWithADurationDismissesItself() throws Exception {
		StubServer.answer("api.adservice.example", "/d", "{\"ad\":{\"text\":\"Short ad\",\"dur\":5}}");
		load().showAd(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(dialog.isShowing());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(listener.dismissed);
	}
}
