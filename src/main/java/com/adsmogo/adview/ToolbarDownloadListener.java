/*
 * Hands any download the browser page starts to another app as a view intent, instead of
 * downloading inside the WebView.
 */
package com.adsmogo.adview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.adsmogo.util.L;

/**
 * A download link in the page goes to the app that views it.
 */
final class ToolbarDownloadListener implements DownloadListener {
    private AdsMogoWebView webView;

    ToolbarDownloadListener(AdsMogoWebView webView) {
	this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	try {
	    // The URL goes to whatever app handles ACTION_VIEW for it. If no app does, the exception
	    // is caught and logged and the download is dropped.
	    webView.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	} catch (Exception e) {
	    L.w("AdsMOGO SDK", "download err:" + e);
	}
    }
}
