/*
 * Starts background network work. The HTTP overload builds a fresh handler and spawns an
 * AsyncHttpRequestThread, and the ip/port overload spawns a SocketLogUploadThread. Both threads
 * read the shared BUF_SIZE and net through this object.
 */
package com.ixrivik.multimode_billing5.net;

import android.content.Context;

import com.ixrivik.MultimodeBilling.tools.MyHandler;

public class AsyncMultimode {

	public int BUF_SIZE = 1024;
	private MyHandler handler;
	private HttpNet net;

	public AsyncMultimode(HttpNet net) {
		this.net = net;
	}

	static MyHandler getHandler(AsyncMultimode multimode) {
		return multimode.handler;
	}

	static HttpNet getNet(AsyncMultimode multimode) {
		return multimode.net;
	}

	public void request(final Context context, final String url,
			final String method, final Parameters parameters,
			final RequestListener listener) {
		// The handler is replaced on every HTTP request, and only the HTTP thread posts to it.
		handler = new MyHandler(context);
		new AsyncHttpRequestThread(this, context, url, parameters, method,
				listener).start();
	}

	public void request(final String ip, final String port,
			final RequestListener listener) {
		new SocketLogUploadThread(this, ip, port, listener).start();
	}

	public static interface RequestListener {

		public void onComplete(String response);

		public void onError(Exception e);
	}
}
