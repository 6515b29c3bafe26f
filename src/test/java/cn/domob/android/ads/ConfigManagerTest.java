package cn.domob.android.ads;

import android.app.Activity;

import java.util.ArrayList;

import com.adsmogo.TestAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.domob.android.common.AppUtils;
import server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	Activity activity;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		ConfigFetcher.configLoaded = false;
		AppUtils.setTurnoffs(new ArrayList());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void load(String publisherId) throws Exception {
		DomobAdView view = new DomobAdView(activity, publisherId, "place-4", "320x50");
		DomobAdViewTest.Listener listener = new DomobAdViewTest.Listener();
		view.a(listener);
		view.k();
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
