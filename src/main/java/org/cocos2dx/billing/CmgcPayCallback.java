/*
 * Receives the CMGC payment result and reports it for the order stored in
 * CmgcAdapter.pendingOrderId. Code 1 is success, code 2 is failure, and any other code is treated
 * as a user cancel. Each branch sends a callback message, passes the id to bk, and ends with
 * finishPayment. Nothing at all happens when no order is pending.
 */
package org.cocos2dx.billing;

import cn.cmgame.billing.api.GameInterface;

import java.util.Hashtable;

import org.cocos2dx.lib.Analytics;
import org.cocos2dx.lib.Products;
import org.cocos2dx.lib.bk;
import org.cocos2dx.lib.CocosAppHelper;

final class CmgcPayCallback implements GameInterface.IPayCallback {

	final CmgcAdapter owner;

	CmgcPayCallback(CmgcAdapter owner) {
		this.owner = owner;
	}

	public final void onResult(int resultCode, String oid, Object arg2) {
		switch (resultCode) {
		// payment succeeded
		case 1:
			if (CmgcAdapter.pendingOrderId != null) {
				bk.e(CmgcAdapter.pendingOrderId);
				CocosAppHelper.putBoolean("CMGCBillingSuccess", true);
				// The message is the event name with the id appended directly. For example, order
				// "gem10" produces "onBillingSuccessgem10".
				CmgcAdapter.sendCallback("onBillingSuccess" + CmgcAdapter.pendingOrderId);
				Hashtable<String, String> h = new Hashtable<String, String>();
				// The analytics entry maps the raw order id to its price as a string.
				h.put(CmgcAdapter.pendingOrderId, Products.price(CmgcAdapter.pendingOrderId) + "");
				Analytics.logEvent("Payment From CMGC", h);
				CmgcAdapter.finishPayment();
			}
			break;
		// payment failed
		case 2:
			if (CmgcAdapter.pendingOrderId != null) {
				bk.d(CmgcAdapter.pendingOrderId);
				CmgcAdapter.sendCallback("onBillingFail" + CmgcAdapter.pendingOrderId);
				Hashtable<String, String> h = new Hashtable<String, String>();
				h.put(CmgcAdapter.pendingOrderId, Products.price(CmgcAdapter.pendingOrderId) + "");
				Analytics.logEvent("CMGC Billing Failed", h);
				CmgcAdapter.finishPayment();
			}
			break;
		default:
			if (CmgcAdapter.pendingOrderId != null) {
				// The cancel path logs no analytics, unlike the success and failure branches.
				CmgcAdapter.sendCallback("onUserOperCancel" + CmgcAdapter.pendingOrderId);

				bk.d(CmgcAdapter.pendingOrderId);
				CmgcAdapter.finishPayment();
			}
			break;
		}
	}

}
