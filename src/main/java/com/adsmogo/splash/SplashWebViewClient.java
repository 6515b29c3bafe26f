/*
 * Keeps navigation inside the splash browser and drives its toolbar from page events.
 */
package com.adsmogo.splash;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links handed to other apps leave the page; others load in place. A page that starts shows
 * the pause button; a finished page updates the toolbar and completes the click.
 */
final class SplashWebViewClient extends WebViewClient
{
	private AdsMogoSplashWebView webView;

	SplashWebViewClient(AdsMogoSplashWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// handleUrl returning -1 means no other app took the link.
		if (webView.handleUrl(url) == -1)
		{
			view.loadUrl(url);
		}
		// Always true, so the WebView never loads a URL by itself; every load passes through here.
		return true;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		webView.showPause();
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		webView.updateNavigation();
		// Can also be reached through WebViewTimeoutTask, whichever comes first.
		webView.notifyPageComplete();
	}
}
