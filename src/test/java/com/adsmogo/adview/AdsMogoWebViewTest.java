/*
 * Exercises the in-app browser opened for an ad click. Special schemes hand off to other apps and
 * finish at once, while web pages load with a toolbar. Both paths must call onPageComplete exactly
 * once on the adapter stored under the intent's sendClickSingleton key. The completed field counts
 * those calls across a whole test.
 */
package com.adsmogo.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.adsmogo.TestAds;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.model.obj.Ration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoWebViewTest {
	/**
	 * Not reset between the two opens of the first test, so it reaches 2 there.
	 */
	int completed = 0;

	/** Opens the browser on a link with an adapter waiting under the click key. */
	AdsMogoWebView open(String link) {
		// Registered before the activity starts, so the browser can find the adapter by the key
		// passed in the intent.
		AdapterRegistry.getAdapters().put("key1", new TestAds.FailingAdapter(null, new Ration()) {
			public void onPageComplete() {
				completed++;
			}
		});
		Intent intent = new Intent().putExtra("link", link).putExtra("sendClickSingleton", "key1");
		ActivityController<AdsMogoWebView> controller = Robolectric.buildActivity(AdsMogoWebView.class, intent);
		return controller.setup().get();
	}

	static void tap(View button) {
		// Sends a down and an up at the same instant and point. This goes through the view's touch
		// handling the way a finger would, not only through its click listener.
		long now = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void telAndMarketLinksLeaveTheBrowserAndCompleteTheClick() {
		AdsMogoWebView browser = open("tel:10086");
		Intent dial = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		// A tel: link starts the dialer with the same URI, and the browser finishes without
		// loading anything.
		assertTrue(browser.isFinishing());
		assertEquals(1, completed);

		browser = open("market://details?id=x");
		// A market: link that no installed app handles shows this toast, yet still finishes and
		// completes the click.
		assertEquals("无可用市场", ShadowToast.getTextOfLatestToast());
		assertTrue(browser.isFinishing());
		assertEquals(2, completed);
	}

	@Test
	public void pagesLoadWithTheToolbarAndCompleteTheClickOnce() throws Exception {
		AdsMogoWebView browser = open("http://www.sample-ad.example/page");
		assertEquals("http://www.sample-ad.example/page", shadowOf(browser.webView).getLastLoadedUrl());
		for (int id = 1; id <= 6; id++) {
			// Ids 1 to 6 are toolbar views; id 3 may be absent until the page has finished
			// loading.
			assertTrue("button " + id, id == 3 || browser.findViewById(id) != null);
		}
		assertEquals(0, completed);

		shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "http://www.sample-ad.example/page");
		// onPageFinished fires twice to prove the click completes only once; the registry entry is
		// also gone afterwards.
		shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "http://www.sample-ad.example/page");
		assertEquals(1, completed);
		assertTrue(browser.findViewById(3) != null);
		assertNull(AdapterRegistry.getAdapters().get("key1"));

		tap(browser.findViewById(4));
		Intent share = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Button 4 wraps a send intent carrying the current URL in a chooser, and button 5 closes
		// the browser.
		assertEquals("http://www.sample-ad.example/page", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		tap(browser.findViewById(5));
		assertTrue(browser.isFinishing());
	}
}
