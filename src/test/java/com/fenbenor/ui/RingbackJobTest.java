/*
 * Runs the ring-back order flow from a hot-list row three times in one loop, changing server
 * behaviour between rounds. The first round is refused as unpaid, the second is paid and succeeds,
 * and the third is answered with code 301001. After every round the progress bar must be hidden
 * and the list shown again. The spend ledger may change only on the successful round.
 */
package com.fenbenor.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.fenbenor.MusicTestSupport;
import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.view.MyMusicSimpleAdapter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.MusicPlatform;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingbackJobTest {

	private static final String HOST = "api.music.example";

	/** Presses a row's order button and returns the dialog it leads to. */
	static AlertDialog order(MyMusicSimpleAdapter adapter, ListView list, final AlertDialog previous) throws Exception {
		View row = adapter.getView(0, null, list);
		row.findViewById(row.getResources().getIdentifier("btcldg", "id", row.getContext().getPackageName())).performClick();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != previous;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.start();
	}

	/** The order button shows the price, the stand-in refuses until paid, success and code 301001 (message 100) all leave the spinner; success adds to the ledger. */
	@Test
	public void orderRefusedAlreadyOrderedThenPaid() throws Exception {
		final RecommendMusicActivity activity = Robolectric.buildActivity(RecommendMusicActivity.class).setup().get();
		MusicTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.adapter != null;
			}
		});
		// Toasts expected by round: unpaid refusal, success, then already-ordered refusal.
		String[] toasts = { "服务器返回错误:未付费，请先完成支付", "订购成功", "服务器返回错误:已订购该彩铃" };
		AlertDialog dialog = null;
		for (int i = 0; i < toasts.length; i++) {
			if (i == 1) {
				MusicPlatform.paid(true);
			} else if (i == 2) {
				// Overrides the order endpoint for the last round with a 301001 refusal, even
				// though payment is now on.
				StubServer.answer(HOST, "/m/crbtOrder/", "{\"resCode\":\"301001\",\"resMsg\":\"已订购该彩铃\"}");
			}
			dialog = order(activity.adapter, activity.mListView, dialog);
			assertEquals("订购此彩铃<渔舟唱晚>需要付费2.0元。", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			MusicTestSupport.waitForToast(toasts[i]);
			assertEquals(View.GONE, activity.mProgressBarLab.getVisibility());
			assertEquals(View.VISIBLE, activity.mListView.getVisibility());
			// The ledger is empty only in round 0. Success adds to it and the 301001 round does
			// not, which leaves "200" at 1 below.
			assertEquals(i < 1, FenbeNorInterface.getSpend().isEmpty());
		}
		assertEquals(Integer.valueOf(1), FenbeNorInterface.getSpend().get("200"));
	}
}
