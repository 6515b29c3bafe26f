package cn.domob.android.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.adsmogo.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.domob.android.common.AppUtils;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DomobAdViewTest {

	static final String HOST = "api.adservice.example";

	static class Listener implements DomobAdListener {
		DomobAdView returned;
		AdErrorInfo failed;

		public void onDomobAdClicked(DomobAdView adView) {
		}

		public void onDomobAdFailed(DomobAdView adView, AdErrorInfo errorInfo) {
			failed = errorInfo;
		}

		public void onDomobAdOverlayDismissed(DomobAdView adView) {
		}

		public void onDomobAdOverlayPresented(DomobAdView adView) {
		}

		public Context onDomobAdRequiresCurrentContext() {
			return null;
		}

		public void onDomobAdReturned(DomobAdView adView) {
			returned = adView;
		}

		public void onDomobLeaveApplication(DomobAdView adView) {
		}
	}

	Activity activity;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		ConfigFetcher.configLoaded = false;
		AppUtils.setTurnoffs(new ArrayList());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	static List<StubServer.Request> requests(String path) {
		List<StubServer.Request> list = new ArrayList<StubServer.Request>();
		for (StubServer.Request request : StubServer.requests()) {
			if (request.host.equals(HOST) && request.path.equals(path)) {
				list.add(request);
			}
		}
		return list;
	}

	@Test
	public void bannerShowsTheAdAndFetchesTheConfigOnce() throws Exception {
		final DomobAdView view = new DomobAdView(activity, "pub-banner", "place-1", "320x50");
		final Listener listener = new Listener();
		view.setAdListener(listener);
		view.setGender("female");
		view.setPostcode("100000");
		view.requestAd();
		assertTrue(TestAds.waitFor(() -> listener.returned != null));
		assertEquals("Domob ad", ((TextView) view.getChildAt(0)).getText().toString());
		String body = requests("/d").get(0).bodyText();
		assertTrue(body, body.contains("g=female") && body.contains("pc=100000") && body.contains("pb=pub-banner"));
		assertTrue(body, body.matches(".*sg=01[0-9A-F]{32}.*"));

		listener.returned = null;
		view.requestAd();
		assertTrue(TestAds.waitFor(() -> listener.returned != null));
		assertEquals(1, requests("/c").size());
		assertEquals(2, requests("/d").size());
		assertNull(listener.failed);
	}

	@Test
	public void refusalReachesOnDomobAdFailed() throws Exception {
		StubServer.answer(HOST, "/d", "{\"error\":{\"code\":403,\"text\":\"refused\"}}");
		DomobAdView view = new DomobAdView(activity, "pub-refused", "place-1", "320x50");
		final Listener listener = new Listener();
		view.setAdListener(listener);
		view.requestAd();
		assertTrue(TestAds.waitFor(() -> listener.failed != null));
		assertEquals(403, listener.failed.code);
		assertEquals("refused", listener.failed.message);
		assertNull(listener.returned);
		assertEquals(0, view.getChildCount());
	}

	void load(String publisherId) throws Exception {
		DomobAdView view = new DomobAdView(activity, publisherId, "place-4", "320x50");
		Listener listener = new Listener();
		view.setAdListener(listener);
		view.requestAd();
		assertTrue(TestAds.waitFor(() -> listener.returned != null));
	}

	@Test
	public void keysInTheConfigsTurnoffListAreDisabled() throws Exception {
		StubServer.answer("api.adservice.example", "/c", "{\"turnoff\":[\"pub-off\"]}");
		load("pub-on");
		assertTrue(ConfigManager.getInstance().isAdDisabled("pub-off"));
		assertFalse(ConfigManager.getInstance().isAdDisabled("pub-on"));
	}

	@Test
	public void keyDisabledByAReplyStaysDisabledUntilItExpires() throws Exception {
		StubServer.answer("api.adservice.example", "/d", "{\"ad\":{\"text\":\"x\"},\"control\":{\"disable\":60}}");
		long before = System.currentTimeMillis();
		load("pub-dis");
		ConfigManager config = ConfigManager.getInstance();
		assertTrue(config.isAdDisabled("pub-dis"));
		assertFalse(config.isAdDisabled("pub-other"));
		assertTrue(config.getDisableExpireTime() >= before + 60000);
		config.disable("pub-dis", 0);
		assertFalse(config.isAdDisabled("pub-dis"));
	}
}
