/*
 * Ties the splash browser's page progress to the progress strip in AdsMogoSplashWebView.
 */
package com.adsmogo.splash;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the strip on top while it loads.
 */
final class SplashChromeClient extends WebChromeClient
{
	private AdsMogoSplashWebView webView;

	SplashChromeClient(AdsMogoSplashWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress)
	{
		webView.adsMogoOfferView.setProgress(newProgress);
		// The strip disappears once the load reaches 100 and shows again when a new load reports
		// less.
		webView.adsMogoOfferView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
