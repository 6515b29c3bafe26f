/*
 * Runs once on the scheduler and again on the main looper through the controller's handler. Only
 * the main-looper pass builds and loads the WebView.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * Scheduled by SmaatoRequestTask: moves to the container's UI thread and loads the ad HTML into
 * the adapter's WebView.
 */
final class SmaatoHtmlTask implements Runnable {
	private SXmXaXaXtXoAdapter adapter;
	private String html;

	SmaatoHtmlTask(SXmXaXaXtXoAdapter adapter, SXmXaXaXtXoAdapter callbackAdapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		Handler handler = adapter.adController.getHandler();
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// With no controller handler the task just ends, and nothing is loaded or reported.
			if (handler != null)
				handler.post(this);
			return;
		}
		// Each main-thread run replaces the adapter's WebView with a new one.
		adapter.webView = new WebView(adapter.context);
		adapter.webView.setWebViewClient(new AdClickWebViewClient(adapter, (byte) 0));
		adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
