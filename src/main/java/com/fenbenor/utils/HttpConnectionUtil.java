/*
 * Both public methods build the same form POST in post and differ only in the Proxy they pass.
 * post encodes every map entry and writes it with 20-second connect and read timeouts, then reads
 * the whole reply as UTF-8. The connection is always disconnected in finally.
 */
package com.fenbenor.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts the request threads' parameters as a UTF-8 form to the platform's URLs and returns the
 * reply body, or null on any error or a reply other than 200.
 */
public class HttpConnectionUtil {

	public static String androidHttpConnection(String url, Map params) {
		return post(url, params, null);
	}

	/**
	 * The same through the CMWAP gateway: the proxy is the one the device's APN setting gives
	 * (android.net.Proxy), a direct connection when it gives none.
	 */
	public static String androidHttpConnectionWAP(String url, Map params) {
		// The system default proxy is used only when both a host and a positive port are set.
		// Otherwise proxy stays null and post connects directly.
		String host = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		Proxy proxy = null;
		if (host != null && port > 0) {
			proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
		}
		return post(url, params, proxy);
	}

	private static String post(String url, Map params, Proxy proxy) {
		HttpURLConnection con = null;
		try {
			StringBuilder form = new StringBuilder();
			// Entries appear in the map's iteration order, joined by '&'. A null value is sent
			// empty, so {a="x y", b=null} becomes a=x+y&b=.
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (form.length() > 0)
					form.append('&');
				Object value = entry.getValue();
				form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			con = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
			con.setConnectTimeout(20 * 1000);
			con.setReadTimeout(20 * 1000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 yields null without the body being read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = con.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) != -1) {
				reply.write(buff, 0, len);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			// Every failure, from encoding through reading, is logged with the URL and turned into
			// null, so callers cannot tell a network error from a bad status.
			Log.e("oooo", "http " + url + " : " + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
