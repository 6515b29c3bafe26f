/*
 * Mirrors the WebView's loading progress in the browser activity's infoBar and hides the bar once
 * loading is done.
 */
package com.adsmogo.adview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the strip on top while it loads.
 */
final class ToolbarChromeClient extends WebChromeClient {
    private AdsMogoWebView webView;

    ToolbarChromeClient(AdsMogoWebView webView) {
	this.webView = webView;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
	webView.infoBar.setProgress(newProgress);
	// For example, at 40 the bar shows 40 and stays visible; at 100 it is hidden (GONE), so it
	// takes no room under the page.
	webView.infoBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
