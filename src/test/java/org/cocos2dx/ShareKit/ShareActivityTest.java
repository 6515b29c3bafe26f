/*
 * Checks the two share composers under Robolectric against StubServer. The count label shows how
 * far the text is from the limit. Once over the limit it turns red and send is disabled. Clear
 * asks for confirmation in a dialog. Send shows a loading view and posts the text away from the
 * main thread. It reports in a result dialog whose confirm finishes the activity. Because the
 * result arrives later, the tests sleep and idle the main looper until that dialog appears.
 */
package org.cocos2dx.ShareKit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

import org.cocos2dx.FishGame.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The share composers' limit, clear and send. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Before
	public void setUp() {
		// Start, then reset, so that requests().get(0) below is this test's own send.
		StubServer.start();
		StubServer.reset();
	}

	private static String text(int length) {
		char[] chars = new char[length];
		Arrays.fill(chars, 'a');
		return new String(chars);
	}

	/**
	 * Clicks a button of the newest dialog, then runs the main looper so the click's effects are
	 * visible. It returns that dialog so a later wait can tell when a newer one replaces it.
	 */
	private static AlertDialog click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void shareLimitClearAndSend() throws Exception {
		ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
		// The limit here is 140. With 141 chars the label shows 1 over, in red, and send is
		// disabled. With 100 chars it shows 40 left, in dark gray.
		share.editText.setText(text(141));
		assertEquals("1", share.countText.getText().toString());
		assertEquals(Color.RED, share.countText.getCurrentTextColor());
		assertFalse(share.sendButton.isEnabled());
		share.editText.setText(text(100));
		assertEquals("40", share.countText.getText().toString());
		assertEquals(Color.DKGRAY, share.countText.getCurrentTextColor());
		assertTrue(share.sendButton.isEnabled());

		share.findViewById(R.id.clearButton).performClick();
		// Negative keeps the text; positive below empties it.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(100, share.editText.length());
		share.findViewById(R.id.clearButton).performClick();
		// The clear dialog is kept so the loop below can wait until another dialog, the send
		// result, becomes the latest.
		AlertDialog clear = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, share.editText.length());

		share.editText.setText("caught a shark");
		share.sendButton.performClick();
		assertEquals(View.VISIBLE, share.loadingView.getVisibility());
		// Waits up to about 2 seconds (200 × 10 ms) for the send to post its result dialog.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == clear; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog result = click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(share.getString(R.string.strShareSucceeded), shadowOf(result).getMessage().toString());
		// The server received the raw text as the UTF-8 request body.
		assertEquals("caught a shark", new String(StubServer.requests().get(0).body, "UTF-8"));
		assertEquals("/weibo", StubServer.requests().get(0).path);
		// After the result the loading view is gone, and confirming the result finishes the
		// activity.
		assertEquals(View.GONE, share.loadingView.getVisibility());
		assertTrue(share.isFinishing());
	}

	@Test
	public void facebookLimitAndFailedSend() throws Exception {
		// The stub is given a null answer for this path, and the test then expects the failure
		// message.
		StubServer.answer("share.example", "/facebook", null);
		ShareFacebookActivity share = Robolectric.setupActivity(ShareFacebookActivity.class);
		// This composer's limit is 60000: one over shows 1 and disables send, while exactly the
		// limit shows 0 and allows it.
		share.editText.setText(text(60001));
		assertEquals("1", share.countText.getText().toString());
		assertFalse(share.sendButton.isEnabled());
		share.editText.setText(text(60000));
		assertEquals("0", share.countText.getText().toString());
		assertTrue(share.sendButton.isEnabled());

		share.sendButton.performClick();
		AlertDialog result = null;
		// No dialog exists before the send, so the wait ends at the first dialog shown.
		for (int i = 0; i < 200 && (result = (AlertDialog) ShadowDialog.getLatestDialog()) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(share.getString(R.string.strShareFailed), shadowOf(result).getMessage().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(share.isFinishing());
	}
}
