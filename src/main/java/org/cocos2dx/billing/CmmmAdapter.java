/*
 * Runs SMS purchases through SMSPurchase, keeping all state in static fields that
 * CmmmPurchaseListener callbacks update. initialize builds the adapter, and its constructor starts
 * SDK init. The listener then reports init status into recordInitStatus and purchase results into
 * onBillingFinished. b(orderId) submits an order only after init has finished with status 1000 on
 * a device that passes isChinaMobileSim. It stores the id in pendingOrderId so the result handler
 * knows which order finished.
 */
package org.cocos2dx.billing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.Hashtable;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Analytics;
import org.cocos2dx.lib.Products;
import org.cocos2dx.lib.bk;
import org.cocos2dx.lib.BillingAdapter;
import org.cocos2dx.lib.CocosAppHelper;

public final class CmmmAdapter implements BillingAdapter {

	private static CmmmAdapter instance = null;
	private static SMSPurchase smsPurchase;
	private static CmmmPurchaseListener listener;
	/**
	 * Counts consecutive init failures. It resets to 0 on success, and this class and the listener
	 * both compare it against 3.
	 */
	private static int failCount = 0;
	/**
	 * Holds the last init status, which is -1 until the first report. Orders go through only when
	 * it is 1000.
	 */
	private static int lastStatus = -1;
	/**
	 * Holds the order awaiting a result. It is set just before smsOrder and cleared only on the
	 * success path.
	 */
	private static String pendingOrderId = null;
	/**
	 * Becomes true once init has succeeded or failed three times. Until then, b(orderId) refuses
	 * orders with a toast.
	 */
	private static boolean initDone = false;

	public static void onInitSuccess() {
	}

	public static void onBillingFinished(int resultCode) {

		CocosAppHelper.log("CMMMAdapter", "billing finish, status code = "
				+ resultCode);
		// 1001 and 1214 are treated as successful billing
		if (resultCode == 1001
				|| resultCode == 1214) {
			bk.e(pendingOrderId);
			CocosAppHelper.putBoolean("CMGCBillingSuccess", true);

			Hashtable<String, String> h = new Hashtable<String, String>();
			// Unlike the CMGC callback, the analytics key here is the product's analytics name
			// rather than the raw id.
			h.put(Products.analyticsName(pendingOrderId), Products.price(pendingOrderId) + "");
			Analytics.logEvent("Payment From CMMM", h);

			pendingOrderId = null;
		} else
		{
			bk.d(pendingOrderId);	
			
			SMSPurchase.getReason(resultCode);
		}
	}

	public static void recordInitStatus(int status) {
		final int success = 1000;
		if (status == success) {
			lastStatus = status;
			failCount = 0;

			initDone = true;
		} else {
			// Any status other than 1000 counts as a failure. After three failures in a row,
			// initDone is set while lastStatus keeps the failing code. Later orders then show that
			// code's description instead of ordering.
			lastStatus = status;
			++failCount;
			// give up waiting after three failed attempts
			if (failCount >= 3) {
				initDone = true;
			}
		}
	}

	public static int getFailCount() {
		return failCount;
	}

	/**
	 * Returns false when the subscriber id cannot be read or is null. Otherwise it checks the id
	 * against three fixed prefixes.
	 */
	public static boolean isChinaMobileSim() {
		String imsi;
		try {
			TelephonyManager tm = (TelephonyManager) CocosAppHelper.getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if(imsi == null)
		{
			return false;
		}
		else
		{
			return imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007");
		}
			
		
	}

	public static void initialize() {
		// Each call replaces the instance and restarts SDK init through the constructor. The
		// listener calls this again to retry after a failed init.
		instance = new CmmmAdapter();
		bk.c(instance);
	}

	private CmmmAdapter() {
		// Exceptions from SDK setup are printed and swallowed, so initialize always returns
		// normally.
		try {

			// CMMM - begin
			smsPurchase = SMSPurchase.getInstance();
			smsPurchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			InitHandler initHandler = new InitHandler(CocosAppHelper.getActivity());
			listener = new CmmmPurchaseListener(CocosAppHelper.getActivity(),
					initHandler);
			// The init result arrives later through listener.onInitFinish.
			smsPurchase.smsInit(CocosAppHelper.getActivity(), listener);
			// CMMM - end

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean c() {
		TelephonyManager tm = (TelephonyManager) CocosAppHelper.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// Returns true when there is a subscriber id longer than 10 characters. Without one, it
		// requires an available active network; for example, a null id with no network gives
		// false.
		if (imsi == null || imsi.length() <= 10) {
			ConnectivityManager cm = (ConnectivityManager) CocosAppHelper.getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm.getActiveNetworkInfo();
			if (net == null || !net.isAvailable()) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final void b(final String orderId) {

		// If initialize has not run yet, the order goes straight to bk.d and nothing is sent.
		if (instance == null) {
			bk.d(orderId);
			return;
		}
		if (isChinaMobileSim()) {
			// There are three outcomes here: init still pending, init ended with a non-1000
			// status, or ready, in which case the order is sent.
			if (!initDone) {
				Toast.makeText(CocosAppHelper.getActivity(), "初始化未结束，请稍后再试...",
						Toast.LENGTH_SHORT).show();
				bk.d(orderId);
			} else if (initDone && lastStatus != 1000) {
				Toast.makeText(CocosAppHelper.getActivity(),
						SMSPurchase.getDescription(lastStatus),
						Toast.LENGTH_SHORT).show();
				bk.d(orderId);
			} else {
				pendingOrderId = orderId;
				// The pay code is looked up for this order under the CMMMSMSKey entry. The
				// purchase result comes back through onBillingFinished.
				String orderCode = Products.payCode(orderId, "CMMMSMSKey");
				
				smsPurchase.smsOrder(CocosAppHelper.getActivity(), orderCode, listener);
			}
		} else {
			Toast.makeText(CocosAppHelper.getActivity(), "没有可用中国移动SIM卡！", Toast.LENGTH_SHORT)
					.show();
			// Only the no-SIM branch clears the isPaying flag.
			CocosAppHelper.putBoolean("isPaying", false);
			bk.d(orderId);
		}
	}

	@Override
	public final void a(final String message) {
		// Both a(message) and b() post work to the GL surface view's queue instead of acting
		// immediately.
		CocosAppHelper.getGLSurfaceView().post(new ReportRunnable(this, message));
	}

	@Override
	public final void b() {
		CocosAppHelper.getGLSurfaceView().post(new NetworkUnreachableToast(this));
	}

	@Override
	public final String d() {
		// Fixed identifier returned for this adapter.
		return "cmmm";
	}

	@Override
	public final void a(int result) {
	}

}
