/*
 * Tests ShowFullScreenDialog in its two modes. In the first, a web page built around an image URL
 * reports ready through a JavaScript bridge and only shows on demand. In the second, an
 * adapter-supplied view is shown at once with a BorderView in the same window. setUp builds a
 * PublicCustomAdapter with a no-op handle on a real interstitial and routes its ready and close
 * listeners into events. find walks view trees to reach controls without knowing their ids.
 */
package com.adsmogo.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.adsmogo.TestAds;
import com.adsmogo.adapters.api.PublicCustomAdapter;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.model.obj.Ration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShowFullScreenDialogTest {
	final List<String> events = new ArrayList<String>();
	Activity activity;
	PublicCustomAdapter adapter;

	/**
	 * Depth-first search that returns the first view of the given type, the root included, or null
	 * if there is none. Non-group views skip the loop because its condition re-checks instanceof.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Ration ration = new Ration();
		// The ration name is what onReadyed reports, which gives the "ready custom" event.
		ration.name = "custom";
		adapter = new PublicCustomAdapter(new AdsMogoInterstitial(activity, "app3", true), ration) {
			public void handle() {
			}
		};
		adapter.adsMogoReadyCoreListener = adapter.adsMogoInterstitialCloseedListener = new AdsMogoCoreListener() {
			public void requestAdSuccess(ViewGroup view, int type) {
			}
			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
			}
			public void requestAdFail(ViewGroup view) {
			}
			public void onReadyed(String name) {
				events.add("ready " + name);
			}
			public void onInterstitialCloseed() {
				events.add("closed");
			}
		};
	}

	@Test
	public void webImageAdGetsReadyWhenThePageLoadsShowsAndCloses() throws Exception {
		final ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, adapter, "http://img.example/p.png", "http://img.example/l.png", false);
		dialog.showMogoFullAdDialog();
		// The web view is created after showMogoFullAdDialog returns, so the test polls for it.
		assertTrue(TestAds.waitFor(() -> dialog.webView != null));
		assertTrue(shadowOf(dialog.webView).getLastLoadDataWithBaseURL().data.contains("src='http://img.example/p.png'"));
		Object bridge = shadowOf(dialog.webView).getJavascriptInterface("javaScriptInterface");
		// The bridge method must carry @JavascriptInterface, since WebView exposes only annotated
		// methods to page scripts from API level 17 on.
		assertNotNull(bridge.getClass().getMethod("adsmogoImageOnload").getAnnotation(JavascriptInterface.class));
		((ShowFullScreenDialog.JavaScriptInterface) bridge).adsmogoImageOnload();
		assertTrue(TestAds.waitFor(() -> events.contains("ready custom")));
		assertTrue(adapter.isReadyed());
		assertFalse(dialog.getDialogIsOpened());

		// The load flag is set by hand before showInterstitalAd, which then opens the dialog.
		dialog.setFullAdIsLoadFinish(true);
		dialog.showInterstitalAd();
		assertTrue(dialog.getDialogIsOpened());
		// The close control is the first ImageButton in the window. It closes the dialog
		// synchronously, while the closed event arrives later.
		find(dialog.webView.getRootView(), ImageButton.class).performClick();
		assertFalse(dialog.getDialogIsOpened());
		assertTrue(TestAds.waitFor(() -> events.contains("closed")));
	}

	@Test
	public void adapterViewShowsAtOnceInAFrameAndItsCloseTellsTheAdapter() throws Exception {
		final ShowFullScreenDialog dialog = new ShowFullScreenDialog(activity, false);
		dialog.setAdsMogoAdapter(adapter);
		FrameLayout ad = new FrameLayout(activity);
		// An adapter view opens the dialog immediately and adds a BorderView to the same window.
		dialog.showFullAdDialog(ad, true, 300, 250);
		assertTrue(dialog.getDialogIsOpened());
		assertNotNull(find(ad.getRootView(), BorderView.class));
		dialog.closeDialog();
		assertTrue(TestAds.waitFor(() -> events.contains("closed")));
		// Only closed is recorded, because this path never reports ready.
		assertEquals("[closed]", events.toString());
	}
}
