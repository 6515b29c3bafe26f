/*
 * Stateless helper used for both the ad request body and the tracking body.
 */
package cn.domob.android.ads.util;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Encodes request fields as an application/x-www-form-urlencoded body.
 */
public class RequestEncoder {

	/**
	 * Null values are sent as empty strings.
	 */
	public static String encode(HashMap<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Order follows the HashMap's iteration, so field order in the body is not fixed.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				// Keys and values are percent-encoded, with spaces as '+'; sz 320x50 yields
				// sz=320x50.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
		// An empty map gives an empty string.
		return body.toString();
	}
}
