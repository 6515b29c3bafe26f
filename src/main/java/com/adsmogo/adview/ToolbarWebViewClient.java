/*
 * Keeps every link inside the browser activity. The activity's handleSpecialUrl() takes the links
 * meant for other apps, and the rest load in this WebView. Page start and finish drive the
 * activity's toolbar state and the completion of the click.
 */
package com.adsmogo.adview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links the browser hands to other apps (tel:, market:) leave the page; others load in place.
 * A page that starts shows the pause button; a finished page updates the toolbar and completes
 * the click.
 */
final class ToolbarWebViewClient extends WebViewClient {
    private AdsMogoWebView webView;

    ToolbarWebViewClient(AdsMogoWebView webView) {
	this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
	// -1 means the activity did not take the URL, so it is loaded here.
	if (webView.handleSpecialUrl(url) == -1) {
	    view.loadUrl(url);
	}
	// Always true, so the WebView never loads a URL on its own: it is either handed off or loaded
	// explicitly above.
	return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	webView.showPauseButton();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
	webView.updateNavigationButtons();
	// This fires for every finished page, and HideToolbarTask fires it from the timer as well.
	webView.notifyPageComplete();
    }
}
