/*
 * b(orderId) is the purchase entry point. On the UI thread it checks a() and then whether an
 * adapter is registered and ready. It then either hands the order to the adapter or reports
 * failure through d. Outcomes and messages go through queue onto the GL view's event queue as
 * failed-transaction, completed-transaction and string tasks, so the game handles them on its GL
 * thread. The adapter sits in one static slot set by c(BillingAdapter), and a later registration
 * replaces the earlier one.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The game's billing: the adapter that the billing start registers takes the game's purchases;
 * results and messages reach the game on its GL view.
 */
public final class bk {

	private static BillingAdapter adapter = null;

	/** Billing is allowed: the device has a SIM and the user is not on the pay blacklist. */
	public static boolean a() {
		// Needs the activity. Each refusal below first posts its own notice to the UI handler.
		TelephonyManager tm = (TelephonyManager) CocosAppHelper.getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only an absent SIM fails here; any other SIM state goes on to the blacklist check.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			CocosAppHelper.getHandler().post(new SimUnavailableToast());
			return false;
		}
		if (ResourceLoader.isUserBlacklisted()) {
			CocosAppHelper.getHandler().post(new SmsBlackListDialog());
			return false;
		}
		return true;
	}

	/** The game buys the order (native): the adapter takes it on the UI thread. */
	public static void b(final String orderId) {
		CocosAppHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// a() is checked first, so a refused device shows its notice even when no adapter
				// is registered.
				if (!a() || adapter == null) {
					d(orderId);
				} else if (!adapter.c()) {
					// When the adapter is not ready, it shows its network notice and then the
					// order fails.
					adapter.b();
					d(orderId);
				} else {
					adapter.b(orderId);
				}
			}
		});
	}

	/** Registers the billing adapter. */
	public static void c(BillingAdapter billingAdapter) {
		adapter = billingAdapter;
		CocosAppHelper.log("bk", "billing through " + billingAdapter.d());
	}

	/** A message from the adapter, for the game. */
	public static void c(String message) {
		queue(new StringTaskRunnable(message));
	}

	/** The order failed. */
	public static void d(String orderId) {
		queue(new FailedTransactionTask(orderId));
	}

	/** The order is paid. */
	public static void e(String orderId) {
		queue(new CompletedTransactionTask(orderId));
	}

	private static void queue(Runnable task) {
		Cocos2dxGLSurfaceView view = CocosAppHelper.getGLSurfaceView();
		if (view != null) {
			// Without a GL view the task is dropped, and the game never hears of it.
			view.queueEvent(task);
		}
	}
}
