/*
 * Runs two payment flows and passes their outcomes to a caller's Handler. startAliPay and
 * startYeePay both put name, money and desc into a fresh callback JSON, check the network, show a
 * progress dialog and ask NetworkManager for an order id, each with its own channel code. All
 * state (context, dialog, order id, callback JSON, caller handler) lives in static fields, so a
 * new instance or a new start call overwrites what an earlier payment left there. On the
 * startAliPay path, pay signs the order string and hands it to MobileSecurePayer, whose reply is
 * handled by checkSignHandler; YeePayResultHandler only forwards four result codes to the stored
 * caller handler.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PayHelper {

	/**
	 * Static, so each new PayHelper replaces the context used by the static pay, paySign and
	 * checkSignHandler; those cast it to Activity, so it must be one.
	 */
	static Context mContext;

	/**
	 * Shared by both flows; closeProgress sets it back to null after dismissing, so calling
	 * closeProgress again does nothing.
	 */
	private static ProgressDialog mProgress = null;

	static NetworkManager nMan;

	private TelephonyManager mTelephonyManager;

	// 支付宝支付需要
	static int isMobile_spExist;
	/**
	 * Set by pay and read by checkSignHandler to tag the result with order_id and to cancel the
	 * order.
	 */
	static String mOrder_Id;
	static ProductInfo mProductInfo;
	static JSONObject mCallBackJson;
	/**
	 * Every result message goes here; stays null until a start call passes its network check, and
	 * YeePayResultHandler forwards nothing while it is null.
	 */
	static Handler mHandler = null;

	public PayHelper(Context context) {
		mContext = context;
		nMan = new NetworkManager(mContext);
		mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static void closeProgress() {
		try {
			if (null != mProgress) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores the context argument and uses the TelephonyManager obtained in the constructor; true
	 * only in SIM_STATE_READY.
	 */
	public boolean IMSIEnable(Context context) {

		if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		} else {
			return false;
		}
	}

	public void startAliPay(ProductInfo productInfo, Handler handler) {
		// 需求求约定传参
		mProductInfo = productInfo;
		// A new object per call drops keys such as order_id that checkSignHandler added during an
		// earlier payment.
		mCallBackJson = new JSONObject();
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "name",
				mProductInfo.getName());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "money",
				mProductInfo.getMoney());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "desc",
				mProductInfo.getDesc());

		if (Util.CheckNetworkEnable(mContext, mCallBackJson, handler)) {
			mHandler = handler;
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
			// Kept in a static field because paySign later passes it on to MobileSecurePayer.
			isMobile_spExist = mspHelper.detectMobile_sp();

			// 未安装支付宝
			if (isMobile_spExist == 3) {

				Message msg = new Message();
				msg.what = ResultFlag.NOTINSTALL_ALIPAY;
				msg.obj = mCallBackJson;
				// No order is requested on this branch; the caller receives the callback JSON
				// describing the product.
				mHandler.sendMessage(msg);

			} else {
				// 获取订单请求
				mProgress = BaseHelper.showProgress(mContext, "请稍等",
						"正在获取订单…", false, false);
				String channel = "10";
				// 5 sits where startYeePay passes supportYeePayType, and channel "10" differs from
				// the "20" used there.
				nMan.getOrderId(mProductInfo, 5, channel,
						mCallBackJson, mHandler);
			}
		}
	}

	/**
	 * The parameter shadows the static mProductInfo, which this method leaves unchanged. For order
	 * info X the final string is X&sign="<encoded signature>"&sign_type="RSA".
	 */
	public static void pay(String Order_ID, ProductInfo mProductInfo) {
		mOrder_Id = Order_ID;
		String strOrderInfo = AliPayUtil.getOrderInfo(Order_ID, mProductInfo);
		String strSign = AliPayUtil.sign(strOrderInfo);
		// The Base64 signature can contain +, / and =, so it is URL-encoded before being quoted
		// into the order string.
		strSign = URLEncoder.encode(strSign);
		strOrderInfo = strOrderInfo + "&sign=\"" + strSign + "\"&"
				+ "sign_type=\"RSA\"";
		paySign(strOrderInfo);

	}

	private static void paySign(String strOrderInfo) {
		final MobileSecurePayer msp = new MobileSecurePayer();
		msp.pay(strOrderInfo, checkSignHandler, 1, (Activity) mContext,
				isMobile_spExist);
	}

	public void startYeePay(ProductInfo productInfo, int supportYeePayType,
			Handler handler) {
		// startYeePay leaves mProductInfo untouched and stores the handler only after requesting
		// the order, unlike startAliPay.
		mCallBackJson = new JSONObject();
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "name",
				productInfo.getName());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "money",
				productInfo.getMoney());
		mCallBackJson = NetworkManager.addCallBack(mCallBackJson, "desc",
				productInfo.getDesc());
		if (Util.CheckNetworkEnable(mContext, mCallBackJson, handler)) {
			mProgress = BaseHelper.showProgress(mContext, "请稍等",
					"正在获取订单信息…", false, false);
			String channel = "20";
			nMan.getOrderId(productInfo, supportYeePayType, channel,
					mCallBackJson, handler);
			mHandler = handler;
		}
	}

	/**
	 * this is a handler instead the MobileSecurePayer to manage the payment
	 * process
	 */
	public static Handler checkSignHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast runs before the switch, so every message sent here needs a String obj,
			// including those the default branch ignores.
			String strRet = (String) msg.obj;

			switch (msg.what) {
			case 1: { // 返回结果

				closeProgress();
				try {
					// For a reply containing memo={abc};result=..., memo becomes "abc"; if the
					// closing marker is missing, substring throws and the catch cancels the order.
					int start = strRet.indexOf("memo={");
					String tmpStr = strRet.substring(start + "memo={".length());
					int memo_end = tmpStr.indexOf("};result=");
					String memo = tmpStr.substring(0, memo_end);

					// 先验签通知
					String out_trade_no = strRet.substring(
							strRet.indexOf("out_trade_no=\"")
									+ "out_trade_no=\"".length(),
							strRet.indexOf("\"&subject="));

					ResultChecker resultChecker = new ResultChecker(strRet);
					int retVal = resultChecker.checkSign();
					Message resultMessage = new Message();

					// 回调JSON
					resultMessage.what = ResultFlag.RQF_PAY_FAILED;
					mCallBackJson = NetworkManager.addCallBack(mCallBackJson,
							"order_id", mOrder_Id);
					resultMessage.obj = mCallBackJson;

					// retVal 1 shows the tampering dialog and reports failure; 2 lets checkResult
					// choose between success and cancelling the order; any other value shows the
					// memo text and reports failure.
					if (1 == retVal) {
						BaseHelper.showDialog((Activity) mContext, "抱歉",
								"订单被非法篡改，支付失败。",
								android.R.drawable.ic_dialog_alert);
						mHandler.sendMessage(resultMessage);

					} else if (2 == retVal) {
						if (resultChecker.checkResult()) {
							resultMessage.what = ResultFlag.RQF_PAY_SUCCEED;
							mHandler.sendMessage(resultMessage);
						} else {
							// No failure message is sent from here; the caller's handler goes to
							// cancleOrder instead.
							NetworkManager.cancleOrder(mOrder_Id, mHandler);
						}
					} else {
						BaseHelper.showDialog((Activity) mContext, "提示",
								memo, android.R.drawable.ic_dialog_alert);
						mHandler.sendMessage(resultMessage);
					}
				} catch (Exception e) {
					NetworkManager.cancleOrder(mOrder_Id, mHandler);
				}
			}
				break;
			default:

				break;
			}
		}
	};

	// 易宝支付需要
	public static class YeePayResultHandler extends Handler {
		/**
		 * Copies what and obj into a new Message instead of resending msg; codes other than the
		 * four pay results are dropped.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && mHandler != null) {
				Message message = new Message();
				message.obj = msg.obj;
				switch (msg.what) {
				case ResultFlag.RQF_PAY_SUCCEED: {
					message.what = ResultFlag.RQF_PAY_SUCCEED;
					mHandler.sendMessage(message);
				}
					break;
				case ResultFlag.RQF_PAY_FAILED: {
					message.what = ResultFlag.RQF_PAY_FAILED;
					mHandler.sendMessage(message);
				}
					break;
				case ResultFlag.RQF_PAY_CANCLE: {
					message.what = ResultFlag.RQF_PAY_CANCLE;
					mHandler.sendMessage(message);

				}
					break;
				case ResultFlag.RQF_PAY_KEEP: {
					message.what = ResultFlag.RQF_PAY_KEEP;
					mHandler.sendMessage(message);
				}
					break;
				default:
					break;
				}
			}
		}
	}
}
