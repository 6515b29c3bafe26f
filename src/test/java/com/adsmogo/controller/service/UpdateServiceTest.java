/*
 * Starts UpdateService with a title, a download link and the isAduu flag. It checks that the
 * service downloads the file StubServer serves, posts one notification under the start id, and
 * then starts the package installer on the saved file.
 */
package com.adsmogo.controller.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.adsmogo.TestAds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
	@Test
	public void downloadsTheAppWithProgressAndOpensTheInstaller() throws Exception {
		StubServer.start();
		StubServer.answer("splash.ads.example", "/game.apk", "APK BYTES");
		Context app = RuntimeEnvironment.getApplication();
		Intent start = new Intent(app, UpdateService.class).putExtra("mogo_title", "APK")
				.putExtra("mogo_link", "http://splash.ads.example/game.apk").putExtra("isAduu", true);
		// startCommand's second argument, 7, is the start id; the notification checked below is
		// posted under the same number.
		final UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 7).get();

		final Intent[] install = new Intent[1];
		// The one-element array carries the intent out of the polling lambda, which cannot assign
		// a local variable.
		assertTrue(TestAds.waitFor(() -> (install[0] = shadowOf(service).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// Nine bytes is the length of "APK BYTES", so the whole body was written to disk.
		assertEquals(9, apk.length());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertTrue(shadowOf(notifications).getNotification(7).contentIntent != null);
	}
}
