/*
 * Starts and ends the game for the ads tests. start resets StubServer, sets a 46001 subscriber id,
 * builds the activity, idles the main looper and then resets the log. This way only calls made
 * after startup are counted. heard counts game-tagged messages that equal the call exactly. end
 * uses the controller that start stored, so it must follow a start.
 */
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** The ads tests' start: the game running (not on China Mobile, so without the music bar), a clean game log. */
final class GameAds {
	private static ActivityController<FishingJoyWrapper> controller = null;

	static FishingJoyWrapper start() {
		StubServer.start();
		StubServer.reset();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Reset after startup, so heard counts only what the test itself causes.
		ShadowLog.reset();
		return controller.get();
	}

	/** Ends the game as the app does, so that the next start prepares everything again. */
	static void end() {
		controller.pause().stop().destroy();
	}

	/** How often the game heard this call. */
	static int heard(String call) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			// An exact match, so messages that carry arguments are not counted.
			count += item.msg.equals(call) ? 1 : 0;
		}
		return count;
	}
}
