/*
 * Runs the feedback dialog on a live FishingJoyWrapper and checks what reaches StubServer and what
 * the player is told. open() shows the form through CustomerService's static entry point and fills
 * both fields. submit() clicks the button and returns the newest toast. feedback() finds the
 * request whose query is the submit path, so a null result means nothing was sent. The checks
 * cover the wait between submits, the contact format, the 1–140 character limit, the dial link and
 * the confirm on close.
 */
package org.cocos2dx.FishGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The feedback form, its checks (3-minute wait, contact, 1-140 characters) and its close. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

	private ActivityController<FishingJoyWrapper> controller;
	private FishingJoyWrapper game;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		// lastSubmitTime is a private static set to -1 here, so the wait check starts with no
		// earlier submit in every test.
		Field last = CustomerService.class.getDeclaredField("lastSubmitTime");
		last.setAccessible(true);
		last.setLong(null, -1);
		// The subscriber id is set before the activity is built, and the submit test expects it as
		// the record's third field.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		controller = Robolectric.buildActivity(FishingJoyWrapper.class).setup();
		game = controller.get();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Dialog open(String contact, String message) {
		CustomerService.showDialog();
		idle();
		// The form is read from the static field CustomerService fills when showing it, which is
		// why the looper is idled first.
		Dialog form = CustomerService.dialog;
		((EditText) form.findViewById(R.id.contact)).setText(contact);
		((EditText) form.findViewById(R.id.message)).setText(message);
		return form;
	}

	private String submit() {
		// Resetting first means a null result says this click produced no toast.
		ShadowToast.reset();
		CustomerService.dialog.findViewById(R.id.submitBtn).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private StubServer.Request feedback() {
		for (StubServer.Request request : StubServer.requests()) {
			if ("Feedback/submit/".equals(request.query)) {
				return request;
			}
		}
		return null;
	}

	@Test
	public void submitSendsTheRecordThenWaitsThreeMinutes() throws Exception {
		Dialog form = open("player@mail.example", "more fish");
		// The nine characters of "more fish" leave 140 - 9 = 131 in the counter.
		assertEquals(game.getString(R.string.strCustomerServiceTextLimit, 131),
				((TextView) form.findViewById(R.id.textLeft)).getText().toString());
		submit();
		// The form closes and the in-progress flag is cleared right after the click, before the
		// server's reply is seen.
		assertFalse(form.isShowing());
		assertFalse(CustomerService.submitInProgress);
		// The reply comes later, so the loop polls up to 200 times, 10 ms apart, idling each time
		// so the reply's toast can show.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals(game.getString(R.string.strCustomerServiceSubmitted), ShadowToast.getTextOfLatestToast());
		StubServer.Request request = feedback();
		assertEquals("POST", request.method);
		// The body is param= followed by a URL-encoded, comma-separated record. Fields 3 and 6 are
		// not checked, and field 7 holds the message in Base64.
		String[] record = URLDecoder.decode(new String(request.body, "UTF-8").substring("param=".length()), "UTF-8").split(",");
		assertEquals("org.cocos2dx.FishGame", record[0]);
		assertEquals("000000", record[1]);
		assertEquals("460011234567890", record[2]);
		assertEquals("player@mail.example", record[4]);
		assertEquals("1.0-1", record[5]);
		assertEquals("more fish", new String(Base64.decode(record[7], 0), "UTF-8"));

		// A second submit right after the first is refused with the too-often message, and the
		// form stays open.
		open("13812345678", "again");
		assertEquals(game.getString(R.string.strCustomerServiceTooOften), submit());
		assertTrue(CustomerService.dialog.isShowing());
	}

	@Test
	public void contactAndLengthAreChecked() throws Exception {
		// "not a contact" fails the contact check, while 010-12345678 passes it, so the empty
		// message then gets the length error.
		open("not a contact", "text");
		assertEquals(game.getString(R.string.strCustomerServiceContactInvalid), submit());
		((EditText) CustomerService.dialog.findViewById(R.id.contact)).setText("010-12345678");
		((EditText) CustomerService.dialog.findViewById(R.id.message)).setText("");
		assertEquals(game.getString(R.string.strCustomerServiceMessageLength), submit());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 141; i++) {
			text.append('x');
		}
		((EditText) CustomerService.dialog.findViewById(R.id.message)).setText(text);
		// 141 characters leave 140 - 141 = -1, so the counter goes negative instead of blocking
		// input, and submit refuses the text.
		assertEquals(game.getString(R.string.strCustomerServiceTextLimit, -1),
				((TextView) CustomerService.dialog.findViewById(R.id.textLeft)).getText().toString());
		assertEquals(game.getString(R.string.strCustomerServiceMessageLength), submit());
		assertTrue(CustomerService.dialog.isShowing());
		// None of the refused submits reached the server.
		assertNull(feedback());
	}

	@Test
	public void phoneDialsAndClosingAsksFirst() throws Exception {
		// Empty fields are enough here, since nothing is submitted.
		Dialog form = open("", "");
		form.findViewById(R.id.PhoneNum).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The phone view opens the dialer with the number filled in; it does not place a call.
		assertEquals("tel:4000000000", dial.getDataString());

		form.findViewById(R.id.closeBtn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Close asks first. Its positive button keeps the form open, while back raises the same
		// question, and there the negative button closes the form.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isShowing());
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(form.isShowing());
		// Closing the form also leaves no submit marked as in progress.
		assertFalse(CustomerService.submitInProgress);
	}
}
