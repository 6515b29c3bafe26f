/*
 * Stand-in for the China Mobile game billing SDK (cn.cmgame.billing.api.GameInterface). A payment
 * charges nothing and answers unpaid (IPayCallback.onResult code 2) unless the app was initialized
 * and a test's own call to setPaid(true) set it paid (code 1). Answers reach the callback later, on
 * the main thread. Each call is logged under the tag "GameInterface".
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class GameInterface {

	/** The payment's result: 1 paid, 2 failed, 3 cancelled. */
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static boolean initialized = false;
	private static boolean paid = false;

	/** A test's switch: payments answer paid from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
		initialized = true;
	}

	public static void doBilling(Context context, boolean isRepeated, boolean useSms, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int result = initialized && billingIndex != null && paid ? 1 : 2;
		Log.i("GameInterface", "doBilling " + billingIndex + " -> " + result);
		handler.post(new Runnable() {
			public void run() {
				callback.onResult(result, billingIndex, null);
			}
		});
	}
}
