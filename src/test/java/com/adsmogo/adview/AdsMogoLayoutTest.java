/*
 * Drives AdsMogoLayout through its ration list as served by StubServer. One test checks that a
 * failing ration is skipped, that the next ration's view fills the layout, and that a tap is
 * reported to the impression host. The other checks that a silent ration times out and that an
 * exhausted list ends in failure with the layout left empty.
 */
package com.adsmogo.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adsmogo.TestAds;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsMogoLayoutTest {
	final TestAds.Events events = new TestAds.Events();
	Activity activity;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void bannerComesFromTheRationAfterAFailingOneAndCountsItsClick() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(TestAds.ration(TestAds.FAILS, "bad"), TestAds.ration(TestAds.SUCCEEDS, "good")));
		final AdsMogoLayout layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(events);

		assertTrue(TestAds.waitFor(() -> events.contains("received good")));
		assertEquals("[request bad, request good, received good]", events.toString());
		assertEquals(events.received, layout.getChildAt(0));
		// The config request identifies the banner by app id app1 with adtype=2.
		assertTrue(StubServer.requests().stream().anyMatch(r -> r.query != null && r.query.contains("appid=app1&adtype=2")));

		TestAds.tap(layout);
		// A click report goes to the imp.ads.example host with the app id and the succeeding
		// ration's nid.
		Predicate<StubServer.Request> clickHit = r -> r.host.startsWith("imp.ads.example") && r.query.contains("appid=app1") && r.query.contains("nid=n902");
		assertTrue(TestAds.waitFor(() -> StubServer.requests().stream().anyMatch(clickHit)));
		StubServer.Request hit = StubServer.requests().stream().filter(clickHit).findFirst().get();
		// Accepts the header name in either case.
		assertTrue(hit.headers.containsKey("C") || hit.headers.containsKey("c"));
		// One tap must yield both a click callback and a real-click callback.
		assertTrue(events.contains("click good") && events.contains("real click"));
		layout.clearThread();
	}

	@Test
	public void aNetworkThatDoesNotAnswerTimesOutAndNoneLeftFails() throws Exception {
		StubServer.answer("cfg.ads.example", "/getinfo.ashx", TestAds.config(TestAds.ration(TestAds.SILENT, "slow"), TestAds.ration(TestAds.FAILS, "bad")));
		AdsMogoLayout layout = new AdsMogoLayout(activity, "app1");
		layout.setAdsMogoListener(events);

		assertTrue(TestAds.waitFor(() -> events.contains("failed")));
		// The silent ration never answers, so only its timeout moves the layout on to the failing
		// one, after which no ration is left.
		assertEquals("[request slow, request bad, failed]", events.toString());
		assertEquals(0, layout.getChildCount());
	}
}
