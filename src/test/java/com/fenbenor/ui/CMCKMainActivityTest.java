/*
 * Drives the music club's top screen end to end. The public showMusic entry must start
 * CMCKMainActivity, and the test builds that activity from the very intent the host recorded, so
 * every extra the entry point set reaches it. It then clicks the tab radio buttons and checks
 * which embedded activity each one selects, including the three nested tabs inside the library
 * tab. Last, it presses the current tab's back control and tears the screen down, counting exit
 * callbacks.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.callback.ExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CMCKMainActivityTest {

	/**
	 * Static so the anonymous callback can increment it; the test zeroes it first because a static
	 * field outlives a single test.
	 */
	static int exits;

	/** showMusic opens the club; the radio buttons switch the four tabs (Library holding its three); 返回 closes it and leaving calls the exit callback. */
	@Test
	public void showMusicTabsAndExit() throws Exception {
		Activity host = MusicTestSupport.start();
		exits = 0;
		FenbeNorInterface.showMusic(host, new ExitCallback() {
			public void onExit() {
				exits++;
			}
		}, null);
		// getNextStartedActivity removes the intent from the host's queue, so this is the only
		// place it can be read.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(CMCKMainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, postCreate, resume and visible, so the first tab is already
		// attached when getCurrentActivity is checked.
		ActivityController<CMCKMainActivity> controller = Robolectric.buildActivity(CMCKMainActivity.class, intent).setup();
		CMCKMainActivity club = controller.get();
		assertTrue(club.getCurrentActivity() instanceof RecommendMusicActivity);

		// The library tab is itself a tab host, so its own radio buttons are clicked on the
		// library activity, not on the club.
		click(club, "radio_button2");
		MusicLibraryActivity library = (MusicLibraryActivity) club.getCurrentActivity();
		assertTrue(library.getCurrentActivity() instanceof MusicActivity);
		click(library, "music_radio_button1");
		assertTrue(library.getCurrentActivity() instanceof StorageActivity);
		click(library, "music_radio_button2");
		assertTrue(library.getCurrentActivity() instanceof DownloadMusicActivity);

		click(club, "radio_button3");
		assertTrue(club.getCurrentActivity() instanceof RankActivity);
		click(club, "radio_button5");
		assertTrue(club.getCurrentActivity() instanceof AlbumlActivity);
		click(club, "radio_button0");
		assertTrue(club.getCurrentActivity() instanceof RecommendMusicActivity);
		Activity tab = club.getCurrentActivity();
		// The back control belongs to the current tab's layout, so its id is resolved against that
		// tab rather than the club.
		tab.findViewById(tab.getResources().getIdentifier("search_back", "id", tab.getPackageName())).performClick();
		assertTrue(club.isFinishing());

		// The count is checked only after destroy. A value of 1 shows that finishing and
		// destroying together call onExit exactly once.
		controller.pause().stop().destroy();
		assertEquals(1, exits);
	}

	/**
	 * Resolves the id by name at run time, clicks, then idles the main looper so work posted by
	 * the tab switch runs before the caller asserts.
	 */
	private static void click(Activity activity, String id) {
		((RadioButton) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).performClick();
		ShadowLooper.idleMainLooper();
	}
}
