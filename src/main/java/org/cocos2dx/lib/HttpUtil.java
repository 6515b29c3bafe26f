/*
 * Performs a blocking GET that ApkUpdater and RemoteConfig run on their own threads, because
 * Android rejects network calls on the main thread. It reads the whole body into memory and
 * decodes it as UTF-8. The connection is disconnected on every path.
 */
package org.cocos2dx.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpUtil {

	/** GETs the URL and returns the reply's body; an error status throws. */
	public static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Sets 10-second limits for connecting and for each read; a timeout surfaces as an
		// IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status of 400 or more throws; for example, 404 gives "HTTP 404" followed by the
			// url. Lower statuses go on to read the body.
			if (conn.getResponseCode() >= 400) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read;
			while ((read = in.read(buf)) > 0) {
				out.write(buf, 0, read);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs after a return and after a throw alike.
			conn.disconnect();
		}
	}
}
