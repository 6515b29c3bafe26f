/*
 * Checks several game-library jobs against StubServer and Robolectric shadows. It covers
 * MissionDatabase counts per mission and day, ResourceLoader's blacklist and its effect on bk.a,
 * ShortCutManager's install broadcast, and DownloadThread's result codes. Tests that need the
 * activity call start, which sets a 46001 subscriber id first, and tearDown destroys it.
 * ResourceLoader keeps its answers in static int fields, and forget zeroes them through reflection
 * so the next query works them out again.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.cocos2dx.FishGame.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** Mission counters, the pay blacklist (a listed user may not pay), the home-screen shortcut and game downloads. */
@RunWith(RobolectricTestRunner.class)
public class GameLibJobsTest {

	private static final String IMSI = "460011234567890";
	/**
	 * Null until start is called, and tearDown then skips it.
	 */
	private ActivityController<FishingJoyWrapper> controller;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// Clears the log so log-based checks see only this test.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
	}

	/**
	 * Sets the named static int in ResourceLoader to 0 so the next query works out its answer
	 * again, as the tests below rely on.
	 */
	private static void forget(String state) throws Exception {
		Field field = ResourceLoader.class.getDeclaredField(state);
		field.setAccessible(true);
		field.setInt(null, 0);
	}

	/**
	 * Polls up to 200 times, 10 ms apart, forgetting the cached user state each time, until the
	 * answer equals expected. listed starts as the opposite so the loop runs at least once. The
	 * last answer is returned, so the caller's assert fails if it never changed.
	 */
	private static boolean userBlacklisted(boolean expected) throws Exception {
		boolean listed = !expected;
		for (int i = 0; i < 200 && listed != expected; i++) {
			Thread.sleep(10);
			forget("userState");
			listed = ResourceLoader.isUserBlacklisted();
		}
		return listed;
	}

	@Test
	public void missionCounters() {
		MissionDatabase db = MissionDatabase.getInstance();
		db.openDatabase(RuntimeEnvironment.getApplication());
		// Counts are kept per mission and day; mission 1 on 20131215 starts at 0.
		assertEquals(0, db.getMissionCount(1, 20131215));
		// Arguments are count, day, mission, as the asserts show: this stores 3 for mission 1.
		new MissionCountRunnable(3, 20131215, 1).run();
		db.updateMissionCount(5, 20131215, 2);
		assertEquals(3, db.getMissionCount(1, 20131215));
		assertEquals(5, db.getMissionCount(2, 20131215));
		assertEquals(0, db.getMissionCount(1, 20131216));
		// Reopening keeps the stored counts.
		db.openDatabase(RuntimeEnvironment.getApplication());
		assertEquals(3, db.getMissionCount(1, 20131215));
	}

	@Test
	public void serverCheckAddsAndRemovesTheUser() throws Exception {
		// The server's info 1 lists the user; info 0 below removes them.
		StubServer.answer("game.example", "/bydr/index.php", "{\"status\":\"ok\",\"info\":1}");
		start();
		assertTrue(userBlacklisted(true));
		// bk.a refuses payment for a listed user and shows a dialog that can't be cancelled.
		assertFalse("a listed user may not pay", bk.a());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(dialog.getContext().getString(R.string.strSMSBlackList), shadowOf(dialog).getTitle().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		StubServer.answer("game.example", "/bydr/index.php", "{\"status\":\"ok\",\"info\":0}");
		// A new check picks up the changed server answer.
		ResourceLoader.requestBlacklistCheck();
		assertFalse(userBlacklisted(false));
	}

	@Test
	public void listNamesTheDeviceOrNot() throws Exception {
		start();
		// The list state is forgotten before each different list so every call works out its
		// answer anew.
		forget("listState");
		// A list containing the device's subscriber id matches, and so does the single entry
		// 13800000000. That entry with an empty one and 46000 does not match, and null matches
		// nothing.
		assertTrue(ResourceLoader.isBlacklisted("13800000000;" + IMSI));
		assertTrue(ResourceLoader.isBlacklisted("13800000000"));
		forget("listState");
		assertFalse(ResourceLoader.isBlacklisted("13800000000;;46000"));
		forget("listState");
		assertFalse(ResourceLoader.isBlacklisted(null));
	}

	@Test
	public void shortCut() {
		start();
		// Checking enablement also tells the game, as nativeShortCutEnabled in the latest game log
		// line.
		assertTrue(ShortCutManager.isShortCutEnabled());
		assertTrue(ShadowLog.getLogsForTag("game").get(ShadowLog.getLogsForTag("game").size() - 1).msg.startsWith("nativeShortCutEnabled"));
		// The shortcut is installed by broadcast; the last intent sent carries the app name and an
		// intent that opens the game activity.
		ShortCutManager.createShortCut();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent open = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(FishingJoyWrapper.class.getName(), open.getComponent().getClassName());
		// hasShortCut is false on the first call and true on the next, so the first call changes
		// what the second sees.
		assertFalse(ShortCutManager.hasShortCut());
		assertTrue(ShortCutManager.hasShortCut());
	}

	/** The outcome the game's updater heard, once, from a download started as the game starts it. */
	private int download(String url, File dest) throws Exception {
		// Clears the log so the counts below see only this download.
		ShadowLog.clear();
		Thread thread = new DownloadThread(url, dest);
		thread.start();
		// join waits at most 5 s; a download still running then fails the exactly-one checks
		// below.
		thread.join(5000);
		// Idling runs anything the download posted to the main thread before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> heard = ShadowLog.getLogsForTag("FishingJoyAutoUpdateNotifier").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("onDownloadApkResponse: ")).collect(Collectors.toList());
		assertEquals(1, heard.size());
		assertEquals(1, ShadowLog.getLogsForTag("DownloadHelper").stream().filter(l -> l.msg.equals("download finished")).count());
		// The code is the text after the prefix: "onDownloadApkResponse: 4" gives 4.
		return Integer.parseInt(heard.get(0).substring("onDownloadApkResponse: ".length()));
	}

	@Test
	public void gameDownloads() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File dest = new File(dir, "fish.dat");
		StubServer.answer("game.example", "/bydr/fish.dat", "fish data");
		start();
		// Observed codes: 0 for success, 1 for a missing file (also shown in a dialog), -1 for
		// text that is no URL, 4 when the target is a directory and 5 when the write fails.
		assertEquals(0, download("http://game.example/bydr/fish.dat", dest));
		assertEquals("fish data", new String(Files.readAllBytes(dest.toPath()), "UTF-8"));
		assertEquals(1, download("http://game.example/bydr/missing.dat", dest));
		assertEquals("return error code:1", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(-1, download("no url", dest));
		assertEquals(4, download("http://game.example/bydr/fish.dat", dir));
		// a device with no space left: the write fails
		assertEquals(5, download("http://game.example/bydr/fish.dat", new File("/dev/full")));
	}
}
