package com.cyledor.usercenter;

public class AliPayUtil {

	// 商户信息：占位值，正式使用时换成签约所得的合作者身份、卖家账号和商户私钥
	static final String PARTNER = "0000000000000000";
	static final String SELLER = "seller@pay.example";
	static final String RSA_PRIVATE = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJSzD55fy5VQPAOwy8ZvygbR1VEu"
			+ "t1t/G585so4ZaCmWcuh+TbNz7pJ3Zw4Ig3DYRP6u9cEp9TAJwKc5BVkIYy8MWAmUmOyoZja826vB"
			+ "mn1J1TJWM6DJqqP2EOIqpwad+NTiJ55q9nqKCXybTgtuzFDC8U3pexCDLNB0DghIeGhRAgMBAAEC"
			+ "gYAGJgCY01bceyn9cGjUm9hg1M9QYTFKsrmb1AEVOBQNrX9d1qR0LZspP4+peGJQSa5R+5OveNfU"
			+ "Xyrcnz0giSS/WORzv39IBUnmaw5WkUOQQGOH/8/ndLQfyZah3ZRlfZkesQtxFE16jiAnEN19Woeu"
			+ "gBr2loQjri+sB1UN7EwVMwJBAJvFScPSS+VkZ05iyMUYcTR63r9UpMGM0czBoBrzWONa2B/EMs7m"
			+ "y3aMxOFomQIRbmnkPoRyCjv5AM8FchBnkPcCQQD0YP9F7r6vxiXwfKtpg88nfvnbXxfPyeJv/z7k"
			+ "bN28gwkqq+YxnmU4vHusLVGMCzJ6q5hlG7YOtQLU6BiiWEb3AkAezmCtQozR/A5WOUEdgZz51Qby"
			+ "ben7gT8IsI5aZiABLrkpZyLpOkmo02QodAg2mX3toT8f8HHHtJINXzVUuza3AkEAhapANfn95pqU"
			+ "ydMG1rG3rryu4SREG+0qo2OS/NHm/mMVsndPczhV2RCO/H/VKKo/NAWDV1ou3CB5qgZA4xsxxQJA"
			+ "GaCPI9YCZ3OZkBwMB53VNixT8WdEZYllGgiOPVcuRNoHEkOmjkrq68+SmpdiV/LVC5l+PV8eG6+I"
			+ "IPwphVuRpQ==";
	static final String NOTIFY_URL = "http://api.service.example/v1/order/notify";

	public static String getOrderInfo(String order_id, ProductInfo productInfo) {
		return "partner=\"" + PARTNER + "\"&seller=\"" + SELLER + "\"&out_trade_no=\"" + order_id
				+ "\"&subject=\"" + productInfo.getName() + "\"&body=\"" + productInfo.getDesc()
				+ "\"&total_fee=\"" + productInfo.getMoney() + "\"&notify_url=\"" + NOTIFY_URL + "\"";
	}

	public static String sign(String content) {
		return Rsa.sign(content, RSA_PRIVATE);
	}
}
