/*
 * Shared setup and polling for the music tests. start resets StubServer, prepares the device
 * through Launch and clears the static Cons lists so that an earlier test's rows do not carry
 * over. It then inits FenbeNorInterface with a fresh host activity. Replies come from worker
 * threads through the main looper, so waitFor idles that looper while it polls. rows and text read
 * list rows through the adapter, header and footer included.
 */
package com.fenbenor;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.utils.Cons;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The device and the club's start for the music tests; waits for the worker threads' replies. */
public final class MusicTestSupport {

	/** Starts the stand-in server, gives the device a China Mobile SIM and inits the club the way MusicHandler does. */
	public static Activity start() throws Exception {
		StubServer.start();
		StubServer.reset();
		// Launch is in the unnamed package, which cannot be imported.
		Class.forName("Launch").getMethod("prepareDevice", android.content.Context.class, String.class)
				.invoke(null, RuntimeEnvironment.getApplication(), "460001234567890");
		// These lists are static, so without clearing they would keep the previous test's rows in
		// the same JVM.
		for (java.util.List list : new java.util.List[] { Cons.chartArrayList, Cons.rankMusicArrayList, Cons.recommendMusicArrayList,
				Cons.albumSingerArrayList, Cons.albumArrayList, Cons.albumMusicArrayList, Cons.searchMusicArrayList }) {
			list.clear();
		}
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		FenbeNorInterface.init(host);
		return host;
	}

	/** Runs the main looper until the condition holds (at most about 5 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 250 tries, 20 ms apart, make about 5 s. The condition is checked right after idling, so
		// a message just posted has already run.
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits until a toast with this text has been shown. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Destroys the screen, then checks that its 2 s timer posts no more ticks (-1). */
	public static void assertTimerStops(org.robolectric.android.controller.ActivityController<?> screen, android.os.Handler handler) throws Exception {
		screen.pause().stop().destroy();
		// Ticks already queued are dropped first. The 2.5 s sleep outlasts the 2 s period, so a
		// tick can appear only if the timer survived destroy.
		handler.removeMessages(-1);
		Thread.sleep(2500);
		org.junit.Assert.assertFalse(handler.hasMessages(-1));
	}

	/** Rows of the list's adapter, header and footer included. */
	public static int rows(ListView list) {
		// A list with no adapter yet counts as 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Text of row i's view with the given id. */
	public static CharSequence text(ListView list, int row, String id) {
		// A null convertView makes the adapter inflate a fresh row. The id is resolved by name at
		// run time, through getIdentifier.
		android.view.View view = list.getAdapter().getView(row, null, list);
		return ((android.widget.TextView) view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()))).getText();
	}
}
