/*
 * Stand-in for Alipay's secure-payment client, which hands the signed order to the Alipay app's
 * payment service and reports the service's answer. The service cannot be had here: this one
 * always answers unpaid (the user left the payment without paying), after a round trip on a
 * worker thread, as Message(what, result string) to the callback.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	public boolean pay(final String orderInfo, final Handler callback, final int what, Activity activity, int mspState) {
		new Thread() {
			@Override
			public void run() {
				callback.sendMessage(callback.obtainMessage(what, "resultStatus={6001};memo={unpaid};result={}"));
			}
		}.start();
		return true;
	}
}
