/*
 * Shows a product's name, price and order id, with one button for each YeePay payment kind the
 * caller allows. It posts the chosen kind together with the order to YEEPAY_URL and reports the
 * outcome through PayHelper.YeePayResultHandler before closing. The intent must carry productInfo
 * and yeePayOrderId. yeePaySupport picks which buttons appear and defaults to all of them. Every
 * exit, including the back key, goes through finishWith, which sends the result code along with
 * NetworkManager.mCallBackJson.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class CKYeePayActivity extends Activity {

	// 易宝支付服务地址
	static final String YEEPAY_URL = "http://pay.yeepay.example/pay";

	private ProductInfo mProductInfo;
	private String mOrderId;
	private Handler mResultHandler = new PayHelper.YeePayResultHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProductInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
		mOrderId = getIntent().getStringExtra("yeePayOrderId");
		// For example, YEEPAYSUPPORT_BANK shows only the bank-card button and YEEPAYSUPPORT_ALL
		// shows all three. A value matching none of them leaves only the info text.
		int support = getIntent().getIntExtra("yeePaySupport", ResultFlag.YEEPAYSUPPORT_ALL);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(this);
		info.setText("商品：" + mProductInfo.getName() + "\n金额：" + mProductInfo.getMoney() + "\n订单号：" + mOrderId);
		layout.addView(info);
		if (support == ResultFlag.YEEPAYSUPPORT_ALL || support == ResultFlag.YEEPAYSUPPORT_BANK) {
			addPayButton(layout, "银行卡支付", "bank");
		}
		if (support == ResultFlag.YEEPAYSUPPORT_ALL || support == ResultFlag.YEEPAYSUPPORT_GAME) {
			addPayButton(layout, "游戏点卡支付", "game");
		}
		if (support == ResultFlag.YEEPAYSUPPORT_ALL || support == ResultFlag.YEEPAYSUPPORT_MOBILE) {
			addPayButton(layout, "手机充值卡支付", "mobile");
		}
		setContentView(layout);
	}

	private void addPayButton(LinearLayout layout, String text, final String payType) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled before the task starts so a second tap cannot submit the
				// same order again. It is never re-enabled, because every task outcome finishes
				// the activity.
				v.setEnabled(false);
				new PayTask().execute(payType);
			}
		});
		layout.addView(button);
	}

	@Override
	public void onBackPressed() {
		// Back is reported as a cancel instead of the default finish, so the result handler is
		// told even when the user leaves without paying.
		finishWith(ResultFlag.RQF_PAY_CANCLE);
	}

	private void finishWith(int what) {
		Message msg = new Message();
		msg.what = what;
		// The shared callback JSON, which holds the order id GetOrderIdTask added, goes with every
		// result code.
		msg.obj = NetworkManager.mCallBackJson;
		mResultHandler.sendMessage(msg);
		finish();
	}

	// 向易宝提交订单：paid 成功，processing 处理中，其余失败
	class PayTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			JSONObject data = new JSONObject();
			NetworkManager.addCallBack(data, "order_id", mOrderId);
			NetworkManager.addCallBack(data, "money", mProductInfo.getMoney());
			NetworkManager.addCallBack(data, "name", mProductInfo.getName());
			NetworkManager.addCallBack(data, "pay_type", params[0]);
			// The blocking request runs on the task's background thread. Its reply is read below
			// as JSON with a status field.
			return new NetworkManager(CKYeePayActivity.this).SendAndWaitResponse(data.toString(), YEEPAY_URL);
		}

		@Override
		protected void onPostExecute(String result) {
			String status = "";
			try {
				// A null or non-JSON reply is caught by the generic catch and leaves status empty,
				// which falls through to the failure branch.
				status = new JSONObject(result).optString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("paid".equals(status)) {
				finishWith(ResultFlag.RQF_PAY_SUCCEED);
			} else if ("processing".equals(status)) {
				finishWith(ResultFlag.RQF_PAY_KEEP);
			} else {
				finishWith(ResultFlag.RQF_PAY_FAILED);
			}
		}
	}
}
