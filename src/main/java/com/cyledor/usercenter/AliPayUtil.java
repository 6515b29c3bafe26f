/*
 * Builds the Alipay order string from the fixed merchant settings and a product, and signs content
 * with the merchant key through Rsa.sign.
 */
package com.cyledor.usercenter;

public class AliPayUtil {

	// 商户信息：占位值，正式使用时换成签约所得的合作者身份、卖家账号和商户私钥
	static final String PARTNER = "0000000000000000";
	static final String SELLER = "seller@pay.example";
	static final String RSA_PRIVATE = "";
	static final String NOTIFY_URL = "http://api.service.example/v1/order/notify";

	public static String getOrderInfo(String order_id, ProductInfo productInfo) {
		// Each value is wrapped in double quotes and the pairs are joined with &. For example,
		// order 42 for a product named Coins gives …&out_trade_no="42"&subject="Coins"&…
		return "partner=\"" + PARTNER + "\"&seller=\"" + SELLER + "\"&out_trade_no=\"" + order_id
				+ "\"&subject=\"" + productInfo.getName() + "\"&body=\"" + productInfo.getDesc()
				+ "\"&total_fee=\"" + productInfo.getMoney() + "\"&notify_url=\"" + NOTIFY_URL + "\"";
	}

	public static String sign(String content) {
		return Rsa.sign(content, RSA_PRIVATE);
	}
}
