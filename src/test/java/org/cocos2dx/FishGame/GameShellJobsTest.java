/*
 * Checks the static entry points the native game calls on FishingJoyWrapper and its helpers after
 * start: exit, toasts, the waiting dialog, the loading overlay, reminder alarms, push intents,
 * redeem codes and the self-update download. start() builds the activity with a fixed subscriber
 * id, waits up to about 3 s for the RemoteConfig and ApkUpdater threads of the start to end, then
 * idles, so late background results don't land inside a test. Native calls are seen through
 * gameLog(), which joins every line logged under tag game. click() presses a button on the newest
 * dialog and idles.
 */
package org.cocos2dx.FishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

import org.cocos2dx.androidUtils.WaitingDialog;
import org.cocos2dx.lib.CocosAppHelper;
import org.cocos2dx.lib.RemoteConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** What the game asks of the shell while it runs. */
@RunWith(RobolectricTestRunner.class)
public class GameShellJobsTest {

	private ActivityController<FishingJoyWrapper> controller;
	private FishingJoyWrapper game;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// Clearing the log lets gameLog() see only this test's native calls.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// Every test must call start(), since controller is set only there.
		controller.pause().stop().destroy();
	}

	/** Whether the start's config fetch or the update check it starts still runs. */
	private static boolean updateCheckRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Those threads run as nested or anonymous classes of RemoteConfig or ApkUpdater, so a
			// class-name prefix identifies them, and threads of any other type are ignored.
			String type = thread.getClass().getName();
			if (type.startsWith("org.cocos2dx.lib.RemoteConfig$") || type.startsWith("org.cocos2dx.lib.ApkUpdater$")) {
				return true;
			}
		}
		return false;
	}

	private void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		game = controller.get();
		// Up to 300 checks 10 ms apart, about 3 s; if the threads still run after that, the test
		// carries on anyway.
		for (int i = 0; i < 300 && updateCheckRunning(); i++) {
			Thread.sleep(10);
		}
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String gameLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	private static AlertDialog click(int button) {
		// Always acts on the newest dialog, so it must run before anything else opens one.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void exit() throws Exception {
		start();
		// queryExitGame only hands the question to the native side, which is seen as
		// nativeExitGame in the log.
		FishingJoyWrapper.queryExitGame();
		assertTrue(gameLog().contains("nativeExitGame"));

		// Dialog 1 asks about exiting; its negative button dismisses it and leaves the game
		// running.
		game.showDialog(1);
		assertFalse(click(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertFalse(game.isFinishing());

		// With a download marked as running, the positive answer finishes the game and clears the
		// remote config, the helper state, the activity reference and the updating flag, then
		// kills the process.
		FishingJoyAutoUpdateNotifier.downloading = true;
		game.showDialog(1);
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNull(RemoteConfig.getString("v2update"));
		assertFalse(CocosAppHelper.initialized);
		assertFalse(FishingJoyAutoUpdateNotifier.isUpdating());
		assertNull(CocosAppHelper.getActivity());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void messagesAndWaitingDialog() throws Exception {
		start();
		FishingJoyWrapper.showMessage("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		FishingJoyWrapper.notifyNetworkUnavailable();
		idle();
		assertEquals(game.getString(R.string.strNetworkUnReachable), ShadowToast.getTextOfLatestToast());

		// Dialog 0 is a WaitingDialog that the player can't cancel.
		game.showDialog(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitingDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void loadingOverlay() throws Exception {
		start();
		View layout = game.findViewById(R.id.LoadingLayout);
		ImageView fish = (ImageView) game.findViewById(R.id.Fish);
		// Showing sets a frame animation on the fish and starts a view animation on it, and hiding
		// makes the whole layout GONE again.
		FishingJoyWrapper.showLoadingAnimation();
		idle();
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertTrue(fish.getDrawable() instanceof AnimationDrawable);
		assertNotNull(fish.getAnimation());
		FishingJoyWrapper.hideLoadingAnimation();
		idle();
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void reminders() throws Exception {
		start();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(android.content.Context.ALARM_SERVICE));
		long now = System.currentTimeMillis();
		FishingJoyWrapper.pushNotification(true, 120);
		FishingJoyWrapper.pushNotification(false, 60);
		// Two reminders give two alarms. The earliest is the startandhint one, an RTC_WAKEUP alarm
		// due no sooner than now + 60 000 ms.
		assertEquals(2, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm hint = alarms.getNextScheduledAlarm();
		assertEquals("startandhint", shadowOf(hint.operation).getSavedIntent().getAction());
		assertTrue(hint.triggerAtTime >= now + 60000 && hint.type == AlarmManager.RTC_WAKEUP);
		// cancelNotification removes both alarms, but the PendingIntent captured above can still
		// be sent by hand to see what the alarm delivers.
		FishingJoyWrapper.cancelNotification();
		assertEquals(0, alarms.getScheduledAlarms().size());

		hint.operation.send();
		idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Delivery posts a notification with the hint text, and tapping it reopens
		// FishingJoyWrapper.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(game.getString(R.string.strRemindHint), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FishingJoyWrapper.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void pushIntents() throws Exception {
		start();
		// A bind response's JSON yields user_id and channel_id, which are stored in the default
		// shared preferences before the Bind Success toast.
		controller.newIntent(new Intent("bccsclient.action.RESPONSE").putExtra("method", "method_bind")
				.putExtra("content", "{\"response_params\":{\"appid\":\"a1\",\"channel_id\":\"c1\",\"user_id\":\"u1\"}}"));
		assertEquals("u1", PreferenceManager.getDefaultSharedPreferences(game).getString("user_id", null));
		assertEquals("c1", PreferenceManager.getDefaultSharedPreferences(game).getString("channel_id", null));
		assertEquals("Bind Success", ShadowToast.getTextOfLatestToast());

		// The login intent's access token is passed on and logged under PushManager.
		controller.newIntent(new Intent("com.baidu.push.action.LOGIN").putExtra("access_token", "t1"));
		assertEquals("startWork 1 t1", ShadowLog.getLogsForTag("PushManager").get(0).msg);

		// The message intent shows its payload in a dialog. The input {"m":1} appears as "m": 1
		// with a space, so the JSON is re-formatted rather than shown as received.
		controller.newIntent(new Intent("com.baidu.push.action.MESSAGE").putExtra("message", "{\"m\":1}"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("\"m\": 1"));
	}

	private void redeem(String code, int button) {
		org.cocos2dx.FishGame.DialogLauncher.showRedeemDialog();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The code goes into the EditText that is the first child of the dialog's custom frame.
		EditText edit = (EditText) ((FrameLayout) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		edit.setText(code);
		click(button);
	}

	@Test
	public void redeemCode() throws Exception {
		start();
		// A non-empty code with the positive button is passed to native code, while an empty code
		// with the positive button, or any code with the negative one, reports a failed redeem.
		redeem("FISH2013", DialogInterface.BUTTON_POSITIVE);
		assertTrue(gameLog().contains("nativeTransmitRedeemCode(FISH2013)"));
		assertFalse(gameLog().contains("nativeRedeemFailed"));
		redeem("", DialogInterface.BUTTON_POSITIVE);
		assertTrue(gameLog().contains("nativeRedeemFailed"));
		// Clearing first lets the cancel case be checked as the only logged line.
		ShadowLog.clear();
		redeem("FISH2013", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("nativeRedeemFailed\n", gameLog());
	}

	@Test
	public void selfUpdate() throws Exception {
		// The stubbed version check offers 1.1 with a download URL, and the start must lead to a
		// prompt titled with that version.
		StubServer.answer("game.example", "/bydr/version.json",
				"{\"versionName\":\"1.1\",\"versionCode\":2,\"url\":\"http://game.example/bydr/FishGame.apk\"}");
		start();
		assertEquals("http://game.example/bydr/version.json", FishingJoyAutoUpdateNotifier.getCheckVersionUrl());
		// The prompt comes from the background check, so the loop idles up to 200 times, 10 ms
		// apart, until a dialog appears.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.strNewVersion, "1.1"), shadowOf(prompt).getTitle().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(FishingJoyAutoUpdateNotifier.isUpdating());
		DownloadManager dm = (DownloadManager) game.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		// The positive answer enqueues a DownloadManager request for the stub's URL and keeps its
		// id in downloadId.
		DownloadManager.Request request = shadowOf(dm).getRequest(FishingJoyAutoUpdateNotifier.downloadId);
		assertEquals("http://game.example/bydr/FishGame.apk", shadowOf(request).getUri().toString());

		// The shadow downloads nothing, so the test creates the file at the request's destination
		// and marks the request successful before sending the completion broadcast.
		File apk = new File(shadowOf(request).getDestination().getPath());
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		game.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		idle();
		assertFalse(FishingJoyAutoUpdateNotifier.isUpdating());
		NotificationManager nm = (NotificationManager) game.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Completion clears the updating flag and posts a notification under a fixed id. The next
		// positive click opens the file with ACTION_VIEW and removes that notification, while the
		// install dialog stays the newest.
		assertNotNull(shadowOf(nm).getNotification(31415926));

		AlertDialog install = click(DialogInterface.BUTTON_POSITIVE);
		assertSame(install, ShadowDialog.getLatestDialog());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(apk.getPath(), intent.getData().getPath());
		assertNull(shadowOf(nm).getNotification(31415926));

		// A new notifier given response code 5 shows that code in an error dialog's message.
		FishingJoyAutoUpdateNotifier notifier = new FishingJoyAutoUpdateNotifier();
		notifier.onDownloadApkResponse(5);
		idle();
		assertEquals("return error code:5", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
