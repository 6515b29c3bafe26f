/*
 * Drives MainActivity's pay button under Robolectric and checks every way an SMS payment ends:
 * success or failure decided by the sent report, a cancel, a timeout, or a failed device check.
 * setUp prepares a SIM-ready device and clears the shadow SMS manager's last message, so a null
 * last message later proves nothing was sent. Each test goes through pay(). It clicks the pay
 * button, takes the newest dialog, clicks the button with the given label by walking the dialog's
 * view tree, then drains the main looper so that any toast has been shown before it is read.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo screen pays by SMS through MultiModePay and its confirm dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MultiModePayTest {

	private MainActivity activity;
	private ShadowSmsManager sms;

	@Before
	public void setUp() {
		// The device is prepared before the activity is built, so whatever the activity reads
		// during setup() already sees a ready SIM and mounted storage.
		device(RuntimeEnvironment.getApplication(), "460011234567890");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		sms = shadowOf(SmsManager.getDefault());
		// Clearing leaves null as the last message, which the cancel and failure checks read as
		// nothing sent.
		sms.clearLastSentTextMessageParams();
	}

	@Test
	public void confirmSendsBillingSmsAndSentReportDecidesResult() throws Exception {
		// With no requested orientation the dialog is a SmsEnSureDialog;
		// portraitDialogCancelReportsCancel gets a PSmsEnSureDialog after asking for portrait.
		assertTrue(pay("确定") instanceof SmsEnSureDialog);
		ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
		assertEquals("10655198000", sent.getDestinationAddress());
		// The body is pinned exactly as concatenated fixed fields, so any change in a field's
		// order or width fails here.
		assertEquals("0012" + "00000002" + "22222222222222" + "000003" + "000000000000", sent.getText());
		// Only the result code handed to the sent PendingIntent decides the outcome: RESULT_OK
		// leads to the success toast, and RESULT_ERROR_GENERIC_FAILURE below leads to the failure
		// toast.
		sent.getSentIntent().send(Activity.RESULT_OK);
		// Idling lets the handling of the sent report run on the main looper before the toast is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		// A second payment in the same activity shows that the flow can start again after a
		// finished one.
		pay("确定");
		sms.getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		ShadowLooper.idleMainLooper();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void portraitDialogCancelReportsCancel() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		assertTrue(pay("取消") instanceof PSmsEnSureDialog);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		// Cancel ends the flow before any message is sent.
		assertNull(sms.getLastSentTextMessageParams());
	}

	@Test
	public void noSentReportTimesOutAfterTenSeconds() {
		pay("确定");
		// Nine seconds of looper time pass with no toast, and two more bring the timeout toast, so
		// the limit falls after 9 s and by 11 s.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull(ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("支付超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedChecksReportFailureAndSendNothing() throws Exception {
		// Each block breaks one condition and restores the others with device(). The four broken
		// conditions are a different subscriber id, an absent SIM, an empty subscriber id and a
		// missing fidsms meta-data entry, and each must toast failure without sending.
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertPayFails();

		// device() resets the subscriber id and the SIM state left by the previous case.
		device(activity, "460011234567890");
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertPayFails();

		device(activity, "");
		assertPayFails();

		device(activity, "460011234567890");
		// The key is removed from the installed package's meta-data and not restored, since this
		// is the last case.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("fidsms");
		assertPayFails();
	}

	@Test
	public void phoneInfoGivesDeviceOfAnyLocaleAndEmptyForNoMetaData() throws Exception {
		assertTrue(PhoneInfoTools.getUA(activity).startsWith("LG-L160L Build/"));
		// With the whole meta-data bundle gone, getMetaInfo answers an empty string instead of
		// throwing.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = null;
		assertEquals("", PhoneInfoTools.getMetaInfo(activity, "AppId"));
	}

	@Test
	public void logIsResetAfterTwentyPayments() throws Exception {
		// Starting from 18, the first click takes the count to 19 and keeps the earlier log line,
		// and the next click resets the count to 0 and clears the log instead of reaching 20.
		activity.getSharedPreferences("log_counts", Context.MODE_PRIVATE).edit().putInt("counts", 18).commit();
		// The line is written before the clicks, so only a reset can remove it from the file.
		Utilities.myLog_i("earlier payment", "test", "smsSdkLog");
		View button = activity.findViewById(org.cocos2dx.FishGame.R.id.etPayMsg);
		button.performClick();
		assertEquals(19, Utilities.getCounts(activity));
		assertTrue(log().contains("earlier payment"));
		button.performClick();
		assertEquals(0, Utilities.getCounts(activity));
		assertFalse(log().contains("earlier payment"));
	}

	private static String log() throws Exception {
		// Reads the whole log file as UTF-8; the test relies on the smsSdkLog log being kept at
		// this fixed path.
		return new String(Files.readAllBytes(Paths.get("/mnt/sdcard/log/smsSdkLog.txt")), "utf-8");
	}

	/** The device's part, as Launch.prepareDevice gives it: SIM with that IMSI, ready, storage mounted. */
	static void device(Context context, String imsi) {
		TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSubscriberId(imsi);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		// Mounted storage is part of the ready device that every pay path starts from.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private void assertPayFails() {
		// Resetting first means a toast left by an earlier case can't satisfy the assert.
		ShadowToast.reset();
		pay("确定");
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertNull(sms.getLastSentTextMessageParams());
	}

	/** Taps the screen's pay button, then the confirm dialog's button with that word; returns the dialog. */
	private Dialog pay(String choice) {
		activity.findViewById(org.cocos2dx.FishGame.R.id.etPayMsg).performClick();
		// The newest dialog is taken as the pay dialog, so nothing else may open a dialog between
		// the click and this line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Buttons are matched by their label; an unknown label returns null and the click then
		// throws a NullPointerException.
		button(dialog.getWindow().getDecorView(), choice).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	/**
	 * Depth-first search of the view tree that returns the first Button whose trimmed text equals
	 * text, or null when none matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().trim().equals(text)) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
