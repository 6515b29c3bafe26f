/*
 * Web view client for a LXmXMXoXbAPIAdapter's ad. A finished page reports success with the view
 * that loaded it, and any tapped URL opens in AdsMogoWebView instead of the banner.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;

final class LmMobWebViewClient extends WebViewClient {

	private LXmXMXoXbAPIAdapter adapter;
	private LmMobWebViewClient(LXmXMXoXbAPIAdapter L1) {
		super();
		adapter = L1;
	}

	LmMobWebViewClient(LXmXMXoXbAPIAdapter L1, byte b) {
		this(L1);
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		adapter.sendResult(true, webview);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Unlike the other tap handlers, this one does not filter out an empty URL; only a missing
		// activity skips the hand-off.
		if (adapter.activity != null) {
			AdapterRegistry.getInstance();
			// The client's toString() is both the AdapterRegistry key and the sendClickSingleton
			// extra. The catch removes it when the activity cannot be started.
			String s4 = toString();
			try {
				Intent intent = new Intent(adapter.activity,
						AdsMogoWebView.class);
				Bundle bundle = new Bundle();
				bundle.putString("link", url);
				AdapterRegistry.getAdapters().put(s4, adapter);
				bundle.putString("sendClickSingleton", s4);
				intent.putExtras(bundle);
				adapter.activity.startActivity(intent);

			} catch (Exception e) {
				AdapterRegistry.getAdapters().remove(s4);
				// The tap is dropped, not counted, when no app can open the link either.
				try {
		                Intent localIntent = new Intent();
		                localIntent.setAction("android.intent.action.VIEW");
		                localIntent.setData(Uri.parse(url));
		                adapter.activity.startActivity(localIntent);
		               
				adapter.reportClick();
				} catch (Exception e1) {
				}
			}
		}
		return true;
	}
}
