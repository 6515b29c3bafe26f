/*
 * Hands any download that starts in the splash browser to an outside viewer instead of the
 * WebView.
 */
package com.adsmogo.splash;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.adsmogo.util.L;

/**
 * A download link in the page goes to the app that views it.
 */
final class SplashDownloadListener implements DownloadListener
{
	private AdsMogoSplashWebView webView;

	SplashDownloadListener(AdsMogoSplashWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength)
	{
		try
		{
			// If no app can open the URL, startActivity throws; the error is logged and the
			// download is dropped.
			webView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (Exception e)
		{
			L.w("AdsMOGO SDK", "download err:" + e);
		}
	}
}
