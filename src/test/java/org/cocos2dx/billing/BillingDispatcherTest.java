/*
 * Checks that BillingDispatcher.dispatchAction chooses the billing: 0 starts the SMSPurchase path
 * and 1 the GameInterface path. Each path is traced through its own log tag after a purchase
 * through bk.b. BillingGame starts the activity with a given subscriber id and a ready SIM.
 * Finishing after every test means the next start begins from scratch.
 */
package org.cocos2dx.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.cocos2dx.lib.bk;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's dispatch starts MM SMS billing (0) or CMGC billing (1) when billing is allowed. */
@RunWith(RobolectricTestRunner.class)
public class BillingDispatcherTest {

	@After
	public void finish() {
		BillingGame.finish();
	}

	@Test
	public void dispatchStartsEachBilling() {
		BillingGame.start("460001234567890");
		BillingDispatcher.dispatchAction(0);
		BillingGame.idle();
		assertTrue(BillingGame.log("SMSPurchase").contains("setAppInfo YOUR_APP_ID\nsmsInit -> 1000"));
		assertEquals("初始化：初始化成功", ShadowToast.getTextOfLatestToast());
		// With SMS billing initialised, buying coins200 places an order that shows in the
		// SMSPurchase log.
		bk.b("coins200");
		assertTrue(BillingGame.log("SMSPurchase").contains("smsOrder 30000000000001"));

		// Dispatching 1 initialises GameInterface, and the same item then bills under 001.
		BillingDispatcher.dispatchAction(1);
		assertTrue(BillingGame.log("GameInterface").contains("initializeApp"));
		bk.b("coins200");
		assertTrue(BillingGame.log("GameInterface").contains("doBilling 001"));
	}

	@Test
	public void noBillingWithoutSim() {
		BillingGame.start("460001234567890");
		// The SIM is made absent after start but before dispatch, so init is skipped and only a
		// toast appears.
		shadowOf(BillingGame.telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		BillingDispatcher.dispatchAction(0);
		BillingGame.idle();
		assertFalse(BillingGame.log("SMSPurchase").contains("smsInit"));
		assertEquals("SIM卡不可用，无法支付", ShadowToast.getTextOfLatestToast());
	}
}
