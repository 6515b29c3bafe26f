/*
 * Makes one HttpURLConnection per call with the same connect and read timeout, and returns either
 * the status code alone or the whole body of a 200 response. Every failure is logged and turned
 * into -1 or null, so no method here throws. The calls block and belong on a background thread.
 */
package com.adsmogo.controller;

import com.adsmogo.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Blocking GET requests of the SDK.
 */
public class AdsMogoNetWorkHelper {
	private final int timeout;

	public AdsMogoNetWorkHelper() {
		// The default is 30000 ms, used both for connecting and for each read.
		this(30000);
	}

	public AdsMogoNetWorkHelper(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Header keys and values must be Strings. Any other type throws ClassCastException, which the
	 * public methods turn into -1 or null.
	 */
	private HttpURLConnection open(String url, HashMap headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		if (headers != null) {
			for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
				Map.Entry header = (Map.Entry) it.next();
				connection.setRequestProperty((String) header.getKey(), (String) header.getValue());
			}
		}
		return connection;
	}

	/** The response's status code, or -1 when the request failed. */
	public int getStatusCodeByGetType(String url, HashMap headers) {
		try {
			HttpURLConnection connection = open(url, headers);
			// getResponseCode() sends the request; the body is never read here.
			int code = connection.getResponseCode();
			connection.disconnect();
			return code;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get " + url + " err " + e);
			// -1 is not an HTTP code, so a caller that compares with 200 treats a failed request
			// like a rejected one.
			return -1;
		}
	}

	public int getStatusCodeByGetType(String url) {
		return getStatusCodeByGetType(url, null);
	}

	/** The body of a 200 response, or null. */
	public String getContentByGetType(String url) {
		byte[] body = getBytesByGetType(url);
		try {
			// The body is decoded as UTF-8. A non-200 response or any error gives null, never an
			// empty string.
			return body == null ? null : new String(body, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] getBytesByGetType(String url) {
		try {
			HttpURLConnection connection = open(url, null);
			// Any code other than 200, including other 2xx codes, gives null without the body
			// being read.
			if (connection.getResponseCode() != 200) {
				connection.disconnect();
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop stops when read() returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			return out.toByteArray();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "get " + url + " err " + e);
			return null;
		}
	}
}
