/*
 * Runs as its own thread so the network call stays off the UI thread. It posts the feedback as a
 * single URL-encoded param field and counts the send as done only on a 200 reply whose JSON status
 * is ok. It always ends with one toast, whatever the outcome.
 */
package org.cocos2dx.FishGame;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.cocos2dx.lib.CocosAppHelper;
import org.json.JSONObject;

/**
 * Sends one feedback record to the game server and toasts the outcome.
 */
final class CustomerServiceSubmitter extends Thread {
	private static final String SUBMIT_URL = "http://game.example/bydr/index.php?Feedback/submit/";

	private final String param;

	CustomerServiceSubmitter(String param) {
		this.param = param;
	}

	@Override
	public final void run() {
		boolean sent = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SUBMIT_URL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() == 200) {
				// The \A delimiter makes next() return the whole body as one token. An empty body
				// gives an empty string, which JSONObject rejects, so sent stays false.
				java.util.Scanner in = new java.util.Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
				sent = "ok".equals(new JSONObject(in.hasNext() ? in.next() : "").optString("status"));
				in.close();
			}
			conn.disconnect();
		} catch (Exception e) {
			CocosAppHelper.log("CustomerService", "submit failed: " + e);
		}
		CustomerService.showToast(sent ? R.string.strCustomerServiceSubmitted : R.string.strCustomerServiceSubmitFailed);
	}
}
