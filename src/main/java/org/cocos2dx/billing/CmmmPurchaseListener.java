/*
 * SDK listener that forwards purchase results to CmmmAdapter.onBillingFinished. It turns init
 * results into a toast message plus status bookkeeping. A failed init on a matching SIM is
 * recorded and retried by calling initialize again, until three failures have been counted.
 */
package org.cocos2dx.billing;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public final class CmmmPurchaseListener implements OnSMSPurchaseListener {

	private final String tag = "IAPListener";

	private Context context;
	private InitHandler initHandler;

	public CmmmPurchaseListener(Context context, InitHandler handler) {
		this.context = context;
		initHandler = handler;
	}

	@Override
	public final void onBillingFinish(int resultCode, HashMap arg1) {
		Log.e("onBillingFinish", SMSPurchase.getDescription(resultCode));
		CmmmAdapter.onBillingFinished(resultCode);
	}

	@Override
	public final void onInitFinish(int statusCode) {
		Log.e("onInitFinish Description", SMSPurchase.getDescription(statusCode));
		// Message code 10000 is the one InitHandler turns into a toast showing this description.
		initHandler.obtainMessage(10000, SMSPurchase.getDescription(statusCode)).sendToTarget();

		if(statusCode == 1000)
		{
			CmmmAdapter.onInitSuccess();
			CmmmAdapter.recordInitStatus(statusCode);
		}
		else if(statusCode != 1000)
		{
			// On devices that fail the SIM check, failures are neither recorded nor retried, so
			// initDone stays false.
			if(CmmmAdapter.isChinaMobileSim())
			{
				Log.e("onInitFinish Reason", SMSPurchase.getReason(statusCode));
				CmmmAdapter.recordInitStatus(statusCode);
				// retry initialization until three failures are recorded
				if(CmmmAdapter.getFailCount() < 3)
				{
					CmmmAdapter.initialize();
				}
			}
		}
	}
}
