/*
 * Stand-in for China Mobile MM billing's result listener (mm.sms.purchasesdk.OnSMSPurchaseListener):
 * SMSPurchase answers init and orders through it.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int statusCode);

	void onBillingFinish(int resultCode, HashMap result);
}
