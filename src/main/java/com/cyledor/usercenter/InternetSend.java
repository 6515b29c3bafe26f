/*
 * Performs the HTTP calls for the user-centre tasks. sendPost builds a form body with a time-based
 * token, optional JSON data and the general switch, and returns the response text. sendGet sends
 * the data in the query string and discards the reply. Both use url_to when it is set, else
 * BASE_URL, with module/action appended and 30-second timeouts.
 */
package com.cyledor.usercenter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class InternetSend {

	// 用户中心接口地址，登录后服务器给出 url_to 时改用它
	static final String BASE_URL = "http://api.service.example/v1/";

	static String baseUrl(String url_to) {
		// Null and empty url_to both fall back to BASE_URL. Because module and action are appended
		// directly, a non-empty url_to must end in a slash.
		return url_to == null || url_to.length() == 0 ? BASE_URL : url_to;
	}

	public static String getToken(String app_key, String secret_key, long timeDifference) {
		long time = System.currentTimeMillis() / 1000 + timeDifference;
		// For example, key "k", secret "s" and time 100 give "k.100." followed by the MD5 of
		// "ks100". The time is device seconds shifted by the server offset.
		return app_key + "." + time + "." + Util.getMd5(app_key + secret_key + time);
	}

	// 可直接放入 URL 查询串的 JSON
	public static String get_JsonData(HashMap map) {
		try {
			// If encoding fails this returns "", and the request then carries an empty json_data.
			return URLEncoder.encode(new JSONObject(map).toString(), "utf-8");
		} catch (Exception e) {
			return "";
		}
	}

	// general 为 "0" 时总开关已关，不再请求；失败时返回 ""
	public static String sendPost(String app_key, String secret_key, String module, String action,
			String json_data, String url_to, long timeDifference, String general) {
		if ("0".equals(general)) {
			// No request is made when the switch is off; callers receive this fixed JSON instead
			// of a server reply.
			return "{\"general\":\"0\"}";
		}
		String body = "token=" + getToken(app_key, secret_key, timeDifference)
				+ (json_data == null ? "" : "&json_data=" + json_data) + (general == null ? "" : "&general=" + general);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(baseUrl(url_to) + module + "/" + action).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("utf-8"));
			out.close();
			return BaseHelper.convertStreamToString(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			// Network and HTTP errors return "" instead of throwing, so callers must cope with an
			// empty reply.
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static void sendGet(String module, String action, HashMap map) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(baseUrl(NetworkManager.mUrl_To) + module + "/" + action + "?json_data="
					+ get_JsonData(map)).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// The body is read fully so the request completes, but its content is ignored.
			BaseHelper.convertStreamToString(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
