/*
 * Stand-in for China Mobile MM's SMS billing SDK (mm.sms.purchasesdk.SMSPurchase). Init answers as
 * the SDK would on this device: 1000 when the app info is set and a China Mobile SIM (IMSI 46000,
 * 46002, 46007) is ready, else NO_SIM. An order sends no SMS and answers unpaid (UNPAID) unless a
 * test's own call to setPaid(true) set it paid (1001). Answers reach the listener later, on the
 * main thread. Each call is logged under the tag "SMSPurchase".
 */
package mm.sms.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;

public final class SMSPurchase {

	private static final int INIT_OK = 1000;
	private static final int ORDER_OK = 1001;
	private static final int NO_SIM = 1100;
	private static final int UNPAID = 1200;

	private static final SMSPurchase instance = new SMSPurchase();
	private static boolean paid = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appId;
	private boolean initialized = false;

	public static SMSPurchase getInstance() {
		return instance;
	}

	/** A test's switch: orders answer paid from now on. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String getDescription(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case NO_SIM:
			return "没有可用的中国移动SIM卡";
		case UNPAID:
			return "订购失败";
		default:
			return "错误码 " + code;
		}
	}

	public static String getReason(int code) {
		return code + ": " + getDescription(code);
	}

	public void setAppInfo(String appId, String appKey) {
		Log.i("SMSPurchase", "setAppInfo " + appId);
		this.appId = appId;
	}

	public void smsInit(Context context, final OnSMSPurchaseListener listener) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		initialized = appId != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY && imsi != null
				&& (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"));
		final int status = initialized ? INIT_OK : NO_SIM;
		Log.i("SMSPurchase", "smsInit -> " + status);
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish(status);
			}
		});
	}

	public void smsOrder(Context context, String payCode, final OnSMSPurchaseListener listener) {
		final int result = initialized && payCode != null && paid ? ORDER_OK : UNPAID;
		Log.i("SMSPurchase", "smsOrder " + payCode + " -> " + result);
		handler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(result, new HashMap<String, String>());
			}
		});
	}
}
