/*
 * Checks the SMSPurchase (dispatch 0) path. startMmBilling dispatches it and idles so init
 * completes before any purchase. bk.b then buys an item. Success or failure shows in the game log,
 * in preferences and in the analytics log; failed preconditions also show in toasts.
 * SMSPurchase.setPaid fixes the stub's outcome, and @After resets it and ends the game.
 */
package org.cocos2dx.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.bk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** MM SMS purchases reach the game as completed or failed transactions. */
@RunWith(RobolectricTestRunner.class)
public class CmmmAdapterTest {

	@After
	public void unpaid() {
		SMSPurchase.setPaid(false);
		BillingGame.finish();
	}

	private static Activity startMmBilling(String imsi) {
		Activity game = BillingGame.start(imsi);
		BillingDispatcher.dispatchAction(0);
		BillingGame.idle();
		return game;
	}

	private static String buy(String orderId) {
		bk.b(orderId);
		BillingGame.idle();
		return BillingGame.log("game");
	}

	@Test
	public void purchaseReachesGame() {
		Activity game = startMmBilling("460001234567890");
		assertTrue(buy("coins200").contains("nativeDidFailedTransaction(coins200)"));

		SMSPurchase.setPaid(true);
		assertTrue(buy("coins600").contains("nativeDidCompleteTransaction(coins600)"));
		// A successful SMS purchase sets the same CMGCBillingSuccess preference as the other path.
		assertTrue(game.getSharedPreferences("Cocos2dxPrefsFile", 0).getBoolean("CMGCBillingSuccess", false));
		// This path logs the display form "600 coins" as the analytics key, not the item id.
		assertTrue(BillingGame.log("FlurryAgent").contains("logEvent Payment From CMMM {600 coins=6}"));
	}

	@Test
	public void purchasePreconditions() {
		// Each step breaks one more condition on top of the earlier ones. The toast shows which
		// check wins: an absent SIM is reported over no network, and no network over a missing or
		// non-matching id.
		Activity game = startMmBilling("460011234567890");
		assertTrue(buy("coins200").contains("nativeDidFailedTransaction(coins200)"));
		assertEquals("没有可用中国移动SIM卡！", ShadowToast.getTextOfLatestToast());

		shadowOf(BillingGame.telephony()).setSubscriberId(null);
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertTrue(buy("coins600").contains("nativeDidFailedTransaction(coins600)"));
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());

		shadowOf(BillingGame.telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// endsWith shows the failure is the last game line, so nothing after it reached the game.
		assertTrue(buy("coins200").endsWith("nativeDidFailedTransaction(coins200)\n"));
		assertEquals("SIM卡不可用，无法支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedInitRetriesTwiceThenPurchasesFail() {
		BillingGame.start("460001234567890");
		// A SIM waiting for its PIN makes init fail; running the looper one task at a time lets
		// the scheduled retries run.
		shadowOf(BillingGame.telephony()).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		BillingDispatcher.dispatchAction(0);
		for (int i = 0; i < 20; i++) {
			ShadowLooper.runMainLooperOneTask();
		}
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the number
		// of smsInit calls: the first try plus two retries makes 3.
		assertEquals(3, BillingGame.log("SMSPurchase").split("smsInit", -1).length - 1);

		assertTrue(buy("coins200").contains("nativeDidFailedTransaction(coins200)"));
		// After the failed init, purchases fail and toast the description for code 1100.
		assertEquals(SMSPurchase.getDescription(1100), ShadowToast.getTextOfLatestToast());
	}
}
