/*
 * Checks the GameInterface (dispatch 1) purchase path. bk.b starts a purchase, and its outcome
 * reaches the game as a nativeDid… log line. It also shows in the TaskManager log, in preferences
 * and in the analytics log. GameInterface.setPaid decides whether the stubbed payment succeeds,
 * and @After resets it and ends the game. CmgcAdapter.pendingOrderId holds the order while a
 * payment is open and must be null after every outcome.
 */
package org.cocos2dx.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.bk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CMGC purchases: paid, failed and cancelled reach the game, then the payment is finished. */
@RunWith(RobolectricTestRunner.class)
public class CmgcAdapterTest {

	@After
	public void unpaid() {
		GameInterface.setPaid(false);
		BillingGame.finish();
	}

	private static Activity startCmgcBilling(String imsi) {
		Activity game = BillingGame.start(imsi);
		BillingDispatcher.dispatchAction(1);
		return game;
	}

	/**
	 * Returns the whole game log, earlier purchases included, so checks use contains.
	 */
	private static String buy(String orderId) {
		bk.b(orderId);
		BillingGame.idle();
		return BillingGame.log("game");
	}

	/**
	 * The default is true, so a missing isPaying key counts as still paying and only an explicit
	 * false passes assertFalse.
	 */
	private static boolean paying(Activity game) {
		return game.getSharedPreferences("Cocos2dxPrefsFile", 0).getBoolean("isPaying", true);
	}

	@Test
	public void purchaseReachesGame() {
		Activity game = startCmgcBilling("460001234567890");
		// Before setPaid(true) the stubbed payment fails, so the first purchase is a failed
		// transaction.
		assertTrue(buy("coins200").contains("nativeDidFailedTransaction(coins200)"));
		assertTrue(BillingGame.log("TaskManager").contains("onBillingFailcoins200"));
		assertNull(CmgcAdapter.pendingOrderId);

		GameInterface.setPaid(true);
		assertTrue(buy("coins600").contains("nativeDidCompleteTransaction(coins600)"));
		assertTrue(BillingGame.log("TaskManager").contains("onBillingSuccesscoins600"));
		assertTrue(game.getSharedPreferences("Cocos2dxPrefsFile", 0).getBoolean("CMGCBillingSuccess", false));
		// The analytics event maps coins600 to 6.
		assertTrue(BillingGame.log("FlurryAgent").contains("logEvent Payment From CMGC {coins600=6}"));
		assertNull(CmgcAdapter.pendingOrderId);
		assertFalse(paying(game));
	}

	@Test
	public void cancelledOrNoChinaMobileSimFails() {
		Activity game = startCmgcBilling("460001234567890");
		// An open payment is simulated by hand: the order id and the isPaying flag that the
		// callback must clear.
		CmgcAdapter.pendingOrderId = "coins200";
		game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("isPaying", true).commit();
		// Result code 3 is handled as a user cancel, as the onUserOperCancel line below shows.
		new CmgcPayCallback(null).onResult(3, "001", null);
		BillingGame.idle();
		assertTrue(BillingGame.log("game").contains("nativeDidFailedTransaction(coins200)"));
		assertTrue(BillingGame.log("TaskManager").contains("onUserOperCancelcoins200"));
		assertNull(CmgcAdapter.pendingOrderId);
		assertFalse(paying(game));

		// A new start with a 46001 subscriber id fails the purchase with the SIM toast, never
		// calls doBilling, and still resets isPaying.
		game = startCmgcBilling("460011234567890");
		game.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("isPaying", true).commit();
		assertTrue(buy("coins600").contains("nativeDidFailedTransaction(coins600)"));
		assertEquals("SIM卡不可用，无法支付", ShadowToast.getTextOfLatestToast());
		assertFalse(BillingGame.log("GameInterface").contains("doBilling"));
		assertFalse(paying(game));
	}
}
