/*
 * Drives PayHelper's Alipay and YeePay flows. Each flow first fetches an order id from
 * /v1/order/getOrderId, which the stub answers as UC1700000000001, and then reports on the Replies
 * handler. Alipay results are fed straight into the static PayHelper.checkSignHandler, which
 * checks the signature, shows a dialog when the check fails and cancels unpaid orders. YeePay
 * instead starts CKYeePayActivity with the order in its Intent. On that page, the button posts to
 * /pay and a back press cancels the order.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alipay and YeePay payments; both payment services answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Activity activity;
	private Replies replies = new Replies();
	/**
	 * The third argument is what getName returns; the replies carry it as "name" and the Intent
	 * carries it as "productInfo". The "6.00" price reappears as total_fee in the result string
	 * below.
	 */
	private ProductInfo product = new ProductInfo("100", "6.00", "coins");

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Robolectric's package manager starts with no packages, so Alipay counts as installed only
	 * after this call. Without it, startAliPay reports NOTINSTALL_ALIPAY.
	 */
	private void installAlipay() {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		shadowOf(activity.getPackageManager()).installPackage(alipay);
	}

	@Test
	public void aliPayWithoutAlipayApp() throws Exception {
		new PayHelper(activity).startAliPay(product, replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.NOTINSTALL_ALIPAY, msg.what);
		assertEquals("coins", ((JSONObject) msg.obj).getString("name"));
	}

	@Test
	public void aliPayOrderIsNotSignedWithoutTheMerchantKey() throws Exception {
		installAlipay();
		new PayHelper(activity).startAliPay(product, replies);
		Message msg = replies.next();
		assertEquals(ResultFlag.RQF_PAY_FAILED, msg.what);
		// The order id in obj shows that the order request succeeded before the payment itself
		// failed.
		assertEquals("UC1700000000001", ((JSONObject) msg.obj).getString("order_id"));
		assertTrue(Replies.request("/v1/order/getOrderId").contains("\"order_type\":\"10\""));
	}

	@Test
	public void aliPayFailures() throws Exception {
		// A "fail" status yields no order id, so the payment fails before it reaches Alipay.
		StubServer.answer("api.service.example", "/v1/order/getOrderId", "{\"status\":\"fail\",\"data\":\"\"}");
		installAlipay();
		new PayHelper(activity).startAliPay(product, replies);
		assertEquals(ResultFlag.RQF_PAY_FAILED, replies.next().what);

		// the payment's answer: a signature that does not check is tampered; an unsigned one is no payment; unpaid cancels the order
		String order = "partner=\"0\"&out_trade_no=\"UC1\"&subject=\"coins\"&total_fee=\"6.00\"&success=\"true\"";
		// The handler is static, so the test posts result strings to it directly, using what 1 and
		// the resultStatus={...};memo={...};result={...} layout; the replies still arrive on this
		// test's Replies. The signature "AAAA" does not verify, which is why the dialog appears.
		PayHelper.checkSignHandler.obtainMessage(1, "resultStatus={9000};memo={};result={" + order
				+ "&sign_type=\"RSA\"&sign=\"AAAA\"}").sendToTarget();
		assertEquals(ResultFlag.RQF_PAY_FAILED, replies.next().what);
		assertEquals("订单被非法篡改，支付失败。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The same order with no sign_type or sign fails as well, even though its status and memo
		// look successful.
		PayHelper.checkSignHandler.obtainMessage(1, "resultStatus={9000};memo={done};result={" + order + "}").sendToTarget();
		assertEquals(ResultFlag.RQF_PAY_FAILED, replies.next().what);
		// The cancel takes its order id from this static field, which the cancelOrder request then
		// shows as UC1.
		PayHelper.mOrder_Id = "UC1";
		PayHelper.checkSignHandler.obtainMessage(1, "resultStatus={6001};memo={unpaid};result={}").sendToTarget();
		assertEquals(ResultFlag.RQF_PAY_CANCLE, replies.next().what);
		assertTrue(Replies.request("/v1/order/cancelOrder").contains("\"order_id\":\"UC1\""));
	}

	@Test
	public void yeePayOpensPayPageAndReportsUnpaid() throws Exception {
		new PayHelper(activity).startYeePay(product, ResultFlag.YEEPAYSUPPORT_GAME, replies);
		Intent intent = null;
		// The order request and the startActivity that follows it arrive asynchronously, so the
		// loop idles the main looper up to 1000 times, 10 ms apart (about 10 s), until an activity
		// has been started.
		for (int i = 0; i < 1000 && intent == null; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertNotNull(intent);
		assertEquals(CKYeePayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("UC1700000000001", intent.getStringExtra("yeePayOrderId"));
		assertEquals(ResultFlag.YEEPAYSUPPORT_GAME, intent.getIntExtra("yeePaySupport", 0));
		assertEquals("coins", ((ProductInfo) intent.getSerializableExtra("productInfo")).getName());

		// The page is built from the captured Intent so that it sees the same order id, support
		// flag and product extras.
		CKYeePayActivity page = Robolectric.buildActivity(CKYeePayActivity.class, intent).setup().get();
		ViewGroup layout = (ViewGroup) page.findViewById(android.R.id.content);
		// The page's own layout is the first child of the content frame. It holds two views, and
		// index 1 is the pay button.
		ViewGroup content = (ViewGroup) layout.getChildAt(0);
		assertEquals(2, content.getChildCount());
		((Button) content.getChildAt(1)).performClick();
		assertEquals(ResultFlag.RQF_PAY_FAILED, replies.next().what);
		// YEEPAYSUPPORT_GAME becomes pay_type "game" in the request to /pay.
		assertTrue(Replies.request("/pay").contains("\"pay_type\":\"game\""));
		assertTrue(page.isFinishing());

		// A fresh page from the same Intent that is left with back, without paying, reports a
		// cancel instead of a failure.
		Robolectric.buildActivity(CKYeePayActivity.class, intent).setup().get().onBackPressed();
		assertEquals(ResultFlag.RQF_PAY_CANCLE, replies.next().what);
	}
}
