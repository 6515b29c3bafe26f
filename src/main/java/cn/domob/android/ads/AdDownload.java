/*
 * start reports onStart at once, then runs fetch on a new thread and posts the outcome back to the
 * starting thread's Handler as onStateChanged followed by onComplete. fetch streams a 200 response
 * into the cache directory and sets file. Every other status or failure becomes the state number
 * instead.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.domob.android.download.DownloadCallback;

/**
 * Downloads the file an ad offers into the app's cache; the events reach the listener through
 * DownloadEventAdapter on the thread that started it.
 */
public class AdDownload {

	Context context;
	DownloadListener listener;
	final String url;
	File file;

	AdDownload(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	void start() {
		final DownloadCallback callback = new DownloadEventAdapter(this);
		// Created on the calling thread, so that thread needs a Looper; the result is posted back
		// to it.
		final Handler handler = new Handler();
		callback.onStart();
		new Thread() {
			public void run() {
				// fetch blocks here, off the caller's thread. Both callback calls then run in
				// order on the caller's thread.
				final int state = fetch();
				handler.post(new Runnable() {
					public void run() {
						callback.onStateChanged(state);
						callback.onComplete();
					}
				});
			}
		}.start();
	}

	/**
	 * 512 when the file was saved, else the HTTP status or -1.
	 */
	private int fetch() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			int code = connection.getResponseCode();
			// Any status other than 200, such as 404, is returned unchanged as the state.
			if (code != HttpURLConnection.HTTP_OK) {
				return code;
			}
			// Named after the URL's last path segment: a URL ending in /a.apk saves as a.apk.
			file = new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return 512;
		} catch (Exception e) {
			// Any exception, including a timeout after 10 s or a failed write, becomes -1.
			return -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
