/*
 * send opens the connection, optionally writes the body, keeps the reply text only on status 200,
 * and then calls the callback. The call blocks, so it belongs off the main thread. getResponse is
 * meaningful only after send returns.
 */
package cn.domob.android.ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One blocking request; the response stays null unless the server answered 200.
 */
final class HttpRequest {

	private final Context context;
	private final String url;
	private final String contentType;
	private final String method;
	private final String body;
	private final ConfigCallback callback;
	private String response;

	/**
	 * An empty contentType sends the body as a form.
	 */
	HttpRequest(Context context, String url, String contentType, String method, String body, ConfigCallback callback) {
		this.context = context;
		this.url = url;
		this.contentType = contentType;
		this.method = method;
		this.body = body;
		this.callback = callback;
	}

	void send() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Without a body nothing is written, as for a GET.
			if (body != null) {
				connection.setDoOutput(true);
				// Both null and empty content types fall back to form encoding.
				connection.setRequestProperty("Content-Type", contentType == null || contentType.length() == 0
						? "application/x-www-form-urlencoded" : contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any other status leaves response null, and the error body is not read.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				in.close();
				response = bytes.toString("UTF-8");
			}
		} catch (Exception e) {
			// Makes sure that any failure reads as null.
			response = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// The callback runs on the thread that called send, after the connection is closed, on
		// success and failure alike.
		if (callback != null) {
			callback.onComplete(this);
		}
	}

	String getResponse() {
		return response;
	}
}
