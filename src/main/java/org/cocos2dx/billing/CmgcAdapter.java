/*
 * Pays orders through GameInterface once initialize() has started it and registered an instance
 * with bk. bk then routes purchases to b(orderId). When CmmmAdapter.isChinaMobileSim() is false,
 * the purchase shows a toast, clears the isPaying flag and reports failure through bk.d. Otherwise
 * it keeps the order id in pendingOrderId and bills the order's CMGCKey pay code, and
 * CmgcPayCallback takes the result. finishPayment clears both the pending id and the flag.
 */
package org.cocos2dx.billing;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.CocosAppHelper;
import org.cocos2dx.lib.Products;
import org.cocos2dx.lib.bk;
import org.cocos2dx.lib.BillingAdapter;

/**
 * CMGC billing: pays the game's orders through GameInterface; CmgcPayCallback takes the result.
 */
public final class CmgcAdapter implements BillingAdapter {

	/**
	 * Holds the order being billed, and null when none is pending; finishPayment resets it.
	 */
	static String pendingOrderId = null;

	public static void initialize() {
		GameInterface.initializeApp(CocosAppHelper.getActivity());
		bk.c(new CmgcAdapter());
	}

	static void sendCallback(String message) {
		bk.c(message);
	}

	static void finishPayment() {
		pendingOrderId = null;
		CocosAppHelper.putBoolean("isPaying", false);
	}

	@Override
	public final boolean c() {
		// Always ready, so bk never takes its not-ready branch (b() followed by failure) for this
		// adapter.
		return true;
	}

	@Override
	public final void b(String orderId) {
		if (!CmmmAdapter.isChinaMobileSim()) {
			CocosAppHelper.getGLSurfaceView().post(new SimUnavailableToast(this));
			CocosAppHelper.putBoolean("isPaying", false);
			// Reports the refused order as failed so the game hears of it.
			bk.d(orderId);
			return;
		}
		pendingOrderId = orderId;
		// Reads the order's pay code from products.json under the key CMGCKey; Products.payCode
		// gives null when the key is absent.
		GameInterface.doBilling(CocosAppHelper.getActivity(), true, true, Products.payCode(orderId, "CMGCKey"), null,
				new CmgcPayCallback(this));
	}

	@Override
	public final void a(String message) {
		sendCallback(message);
	}

	@Override
	public final void b() {
	}

	@Override
	public final String d() {
		return "cmgc";
	}

	@Override
	public final void a(int result) {
	}
}
