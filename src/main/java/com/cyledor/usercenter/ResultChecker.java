/*
 * Parses a payment result string. getResult takes the text after "result={" up to the last "}",
 * and getValue reads key="value" pairs from it. checkSign verifies the part before "&sign_type="
 * against the sign value with Rsa.doCheck, and checkResult also requires resultStatus={9000}.
 */
package com.cyledor.usercenter;

public class ResultChecker {

	public static final int RESULT_NO_SIGN = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	// 支付宝公钥：占位值，正式使用时换成支付宝给出的公钥
	static final String RSA_ALIPAY_PUBLIC = "";

	private String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	// 支付结果 result={...} 中的内容
	private String getResult() {
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		return start < 0 || end < start ? "" : mContent.substring(start + "result={".length(), end);
	}

	private static String getValue(String content, String key) {
		int start = content.indexOf(key + "=\"");
		if (start < 0) {
			return null;
		}
		// Skips the key, the '=' and the opening quote: for success="true" with key success, start
		// moves from 0 to 9 and the value read is true.
		start += key.length() + 2;
		return content.substring(start, content.indexOf("\"", start));
	}

	// 验签：结果未签名返回 0，签名不符返回 1，签名正确返回 2
	public int checkSign() {
		String result = getResult();
		String sign = getValue(result, "sign");
		int signTypeStart = result.indexOf("&sign_type=");
		if (sign == null || signTypeStart < 0) {
			return RESULT_NO_SIGN;
		}
		if (Rsa.doCheck(result.substring(0, signTypeStart), sign, RSA_ALIPAY_PUBLIC)) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}

	public boolean checkResult() {
		return mContent.contains("resultStatus={9000}") && "true".equals(getValue(getResult(), "success"));
	}
}
