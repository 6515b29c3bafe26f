/*
 * Starts FishingJoyWrapper with a chosen subscriber id and checks the start-up work. start()
 * asserts the layout, the cache and database files, the SMS receiver, the stored version and
 * channel, and the requests StubServer records from the game server, then destroys the activity
 * and returns it. The per-SIM tests check only what differs between subscriber ids:
 * keep-screen-on, the music buttons and the native calls logged under tag game. RemoteConfig is
 * cleared before each test, so any key it holds comes from this start alone.
 */
package org.cocos2dx.FishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.example.fishjoycmomp.Constants;

import java.io.File;

import mm.sms.purchasesdk.sms.SMSReceiver;

import org.cocos2dx.lib.CocosAppHelper;
import org.cocos2dx.lib.RemoteConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** The game starts, with a China Mobile SIM (music bar path) and with another one. */
@RunWith(RobolectricTestRunner.class)
public class FishingJoyWrapperTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		RemoteConfig.clear(); // as in a new process
	}

	@Test
	public void gameStartsWithChinaMobileImsi() throws Exception {
		FishingJoyWrapper game = start("460001234567890");
		// With this subscriber id the window keeps the screen on and the music handler is the one
		// CMGCMusicPlayer returns; the other id gets neither the flag nor the button listeners.
		assertTrue(flagSet(game, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertSame(FishingJoyWrapper.musicHandler, CMGCMusicPlayer.getHandler());
		assertNotNull(FishingJoyWrapper.musicHandler);
		assertTrue(game.findViewById(R.id.glstart).hasOnClickListeners());
		assertTrue(game.findViewById(R.id.glnext).hasOnClickListeners());
		assertTrue(game.findViewById(R.id.glgo).hasOnClickListeners());
		// INIT_OK is set later than setup() returns, so the test polls up to 100 times, 20 ms
		// apart (about 2 s), before failing.
		for (int i = 0; i < 100 && !Constants.INIT_OK; i++) {
			Thread.sleep(20);
		}
		assertTrue("the music platform's sign-in ran", Constants.INIT_OK);
		// With this id the game is not told to disable the music platform, while the other id logs
		// nativeDisableCMOMP.
		assertFalse(GameShellJobsTest.gameLog().contains("nativeDisableCMOMP"));
	}

	@Test
	public void gameStartsWithOtherImsi() throws Exception {
		FishingJoyWrapper game = start("460011234567890");
		assertFalse(flagSet(game, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		assertFalse(game.findViewById(R.id.glstart).hasOnClickListeners());
		assertTrue(GameShellJobsTest.gameLog().contains("nativeDisableCMOMP"));
	}

	@Test
	public void gameIsToldOfAnUpgradeOnlyOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Storing the older version 1.0-0 makes this start an upgrade to 1.0-1, which wipes the
		// image cache.
		app.getSharedPreferences("LastStartOption", 0).edit().putString("version", "1.0-0").putString("channel", "000000").commit();
		File cached = new File(app.getCacheDir(), "CCTempImageCache/old.png");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		start("460011234567890");
		assertFalse("the old version's images are wiped", cached.exists());
		// Clearing the log before the second start means any nativeOnAppFirstRunTime found would
		// come from that start; none is logged, because the stored version now matches.
		ShadowLog.reset();
		ActivityController<FishingJoyWrapper> again = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GameShellJobsTest.gameLog().contains("nativeOnAppFirstRunTime"));
		again.pause().stop().destroy();
	}

	/** Starts the game and checks what every start does, whatever the SIM. */
	private FishingJoyWrapper start(String imsi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		ActivityController<FishingJoyWrapper> controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		FishingJoyWrapper game = controller.get();
		// Idling runs the work posted during start-up before the layout is checked.
		shadowOf(Looper.getMainLooper()).idle();

		View container = game.findViewById(R.id.relativeLayout);
		assertSame(container, game.findViewById(R.id.fixedview).getParent());
		assertTrue(container.isShown());
		assertFalse(game.findViewById(R.id.musicplayerrelativelayout).isShown());
		assertEquals(View.GONE, game.findViewById(R.id.LoadingLayout).getVisibility());
		// The GL surface sits directly in the content view, while the fixed view stays inside
		// relativeLayout.
		assertSame(game.findViewById(android.R.id.content), CocosAppHelper.getGLSurfaceView().getParent());
		assertTrue(new File(game.getCacheDir(), "CCTempImageCache").isDirectory());
		assertTrue(new File(game.getFilesDir(), "missiondb").isFile());
		boolean smsReceiver = false;
		// The receiver must be an SMSReceiver registered for exactly the action
		// aspire.iap.SMS_SEND_ACTIOIN; the OR over all receivers makes their order irrelevant.
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			smsReceiver |= wrapper.broadcastReceiver instanceof SMSReceiver
					&& wrapper.intentFilter.hasAction("aspire.iap.SMS_SEND_ACTIOIN");
		}
		assertTrue(smsReceiver);
		// The first MobileAgent log line must be the init call.
		assertTrue(ShadowLog.getLogsForTag("MobileAgent").get(0).msg.startsWith("init"));

		SharedPreferences prefs = game.getSharedPreferences("LastStartOption", 0);
		// Every start records the running version and channel, and a start with no matching stored
		// version also tells the game of a first run.
		assertEquals("1.0-1", prefs.getString("version", null));
		assertEquals("000000", prefs.getString("channel", null));
		assertTrue(GameShellJobsTest.gameLog().contains("nativeOnAppFirstRunTime"));

		assertTrue(game.getDatabasePath("Blacklist.sqlite").isFile());
		// The blacklist check and the config fetch finish after setup(), so the loop waits up to
		// about 2 s (100 × 20 ms) for both the request and the v2update key.
		for (int i = 0; i < 100 && (requested("/bydr/index.php") == null || RemoteConfig.getString("v2update") == null); i++) {
			Thread.sleep(20);
		}
		// The blacklist query carries the app id first and the subscriber id last.
		assertTrue(requested("/bydr/index.php").startsWith("Payblacklist/checkIsLimit/appid=org.cocos2dx.FishGame"));
		assertTrue(requested("/bydr/index.php").endsWith("&imsi=" + imsi));
		assertNotNull(requested("/bydr/config.json"));
		assertEquals("http://game.example/bydr/version.json", RemoteConfig.getString("v2update"));

		// The returned activity is already destroyed, so callers only read state it left behind.
		controller.pause().stop().destroy();
		return game;
	}

	private static boolean flagSet(FishingJoyWrapper game, int flag) {
		// Non-zero only when every bit of flag is set in the window's attributes, for the
		// single-bit flags used here.
		return (game.getWindow().getAttributes().flags & flag) != 0;
	}

	/** The query of the first request for the game server's path, or null. */
	private static String requested(String path) {
		// Only the first matching request counts, and a request with no query gives an empty
		// string, so it stays distinct from null (no request).
		for (StubServer.Request request : StubServer.requests()) {
			if ("game.example".equals(request.host) && path.equals(request.path)) {
				return request.query == null ? "" : request.query;
			}
		}
		return null;
	}
}
