/*
 * Walks one splash ad through its whole life across three AdsMogoSplash instances that share an
 * app id. The first launch has an empty cache and downloads the next splash. The second shows the
 * cached image and opens its landing page on a click. The third refuses the cache after its stored
 * ade is changed. State passes between them only through the SharedPreferences file named by the
 * app id and the image file under the package's data directory.
 */
package com.adsmogo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adsmogo.TestAds;
import com.adsmogo.util.AdsMogoUtilTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoSplashTest {
	final List<String> events = new ArrayList<String>();

	/**
	 * Records error, succeed and close in order; the click callbacks are not needed.
	 */
	final AdsMogoSplashListener listener = new AdsMogoSplashListener() {
		public void onSplashError(String errMsg) {
			events.add("error " + errMsg);
		}
		public void onSplashSucceed() {
			events.add("succeed");
		}
		public void onSplashClose() {
			events.add("close");
		}
		public void onSplashClickAd(String clickUrl) {
		}
		public void onSplashRealClickAd(String clickUrl) {
		}
	};

	@Test
	public void splashCachesTheNextShowsItUntilTimeoutCountsItsClickAndExpires() throws Exception {
		StubServer.start();
		StubServer.reset();
		// The served splash carries the image, the landing link, an ade value the cache keeps, and
		// nid s1, which the click report must carry.
		StubServer.answer("splash.ads.example", "/splash.ashx", "{\"img\":\"http://splash.ads.example/splash.png\",\"link\":\"http://splash.ads.example/landing\",\"ade\":\"991231\",\"adt\":\"1\",\"nid\":\"s1\",\"type\":30,\"country\":\"cn\"}");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the splash image lives under the host's /data/data, which other test runs on this machine share
		String appId = "splash" + System.nanoTime();
		final SharedPreferences prefs = activity.getSharedPreferences(appId, 0);
		File image = new File("/data/data/" + activity.getPackageName() + "/" + AdsMogoUtilTool.getFileName(appId));
		// Removed before the first launch so the empty-cache path is really taken.
		image.delete();
		final FrameLayout container = new FrameLayout(activity);
		try {
			// nothing cached: nothing shown, closes after 2 s; the next splash is fetched
			new AdsMogoSplash(activity, appId, container, 320, 480).setAdsMogoSplashListener(listener);
			// The fetch can finish after close, so the wait also requires the stored ade.
			assertTrue(TestAds.waitFor(() -> events.contains("close") && prefs.contains("ade")));
			assertEquals("[close]", events.toString());
			assertEquals(0, container.getChildCount());
			assertTrue(image.exists());
			assertEquals("http://splash.ads.example/landing", prefs.getString("link", ""));

			// the cached splash shows until its time is up; a click opens it and counts
			events.clear();
			new AdsMogoSplash(activity, appId, container, 320, 480).setAdsMogoSplashListener(listener);
			assertTrue(TestAds.waitFor(() -> events.contains("close")));
			assertEquals("[succeed, close]", events.toString());
			ImageView shown = (ImageView) container.getChildAt(0);
			// Clicking the shown image starts the splash browser with the cached link.
			shown.performClick();
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(AdsMogoSplashWebView.class.getName(), open.getComponent().getClassName());
			assertEquals("http://splash.ads.example/landing", open.getStringExtra("link"));
			// The started intent is fed to a real build of the browser activity to check what it
			// loads.
			AdsMogoSplashWebView browser = Robolectric.buildActivity(AdsMogoSplashWebView.class, open).setup().get();
			assertEquals("http://splash.ads.example/landing", shadowOf(browser.wv).getLastLoadedUrl());
			long now = SystemClock.uptimeMillis();
			browser.findViewById(5).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
			browser.findViewById(5).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
			assertTrue(browser.isFinishing());
			// Closing the browser through button 5 reports another close to the same listener.
			assertEquals("[succeed, close, close]", events.toString());
			assertTrue(TestAds.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.host.startsWith("imp.ads.example") && r.query.contains("nid=s1"))));

			// an expired splash is not shown
			events.clear();
			container.removeAllViews();
			// Overwriting the stored ade makes the cached splash count as expired on the next
			// launch.
			prefs.edit().putString("ade", "000001").commit();
			new AdsMogoSplash(activity, appId, container, 320, 480).setAdsMogoSplashListener(listener);
			assertTrue(TestAds.waitFor(() -> events.contains("close")));
			assertEquals("[error MOGO Splash ad expired., close]", events.toString());
			assertEquals(0, container.getChildCount());
		} finally {
			// Runs even on failure, so a failed run does not leave its image in the shared
			// directory.
			image.delete();
		}
	}
}
