/*
 * Shared start and teardown for the billing tests. start sets the subscriber id and a ready SIM on
 * the shadow telephony manager, ends any game still running, builds the activity and idles the
 * main looper. log joins one tag's messages with newlines so tests can search them. The one static
 * controller holds the running game between start and finish.
 */
package org.cocos2dx.billing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.FishGame.FishingJoyWrapper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/** The billing tests' game: started with a SIM, its log lines by tag. */
final class BillingGame {

	private static ActivityController<FishingJoyWrapper> controller = null;

	static FishingJoyWrapper start(String imsi) {
		StubServer.start();
		// Telephony state is set before the activity is built so its startup sees this SIM.
		shadowOf(telephony()).setSubscriberId(imsi);
		shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
		// Finishing first keeps at most one game alive at a time.
		finish();
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		idle();
		return controller.get();
	}

	/** Ends the game as the app does, so that the next start prepares everything again. */
	static void finish() {
		if (controller != null) {
			controller.pause().stop().destroy();
			// Cleared so that a second finish, as from @After, does nothing.
			controller = null;
		}
	}

	static TelephonyManager telephony() {
		return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String log(String tag) {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Each message ends in a newline, so callers can match a whole final line with
			// endsWith or adjacent lines with contains.
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}
}
