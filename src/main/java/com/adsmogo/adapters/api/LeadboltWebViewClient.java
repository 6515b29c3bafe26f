/*
 * Web view client for the adapter's ad. A finished page reports success with the adapter's
 * webView, and any non-empty tapped URL opens in AdsMogoWebView, with a plain VIEW intent as the
 * fallback.
 */
package com.adsmogo.adapters.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adsmogo.adview.AdsMogoWebView;
import com.adsmogo.controller.AdapterRegistry;
import com.adsmogo.util.L;

final class LeadboltWebViewClient extends WebViewClient {

	private LeadboltAdapter adapter;
	private LeadboltWebViewClient(LeadboltAdapter leadboltadapter) {
		super();
		adapter = leadboltadapter;
	}

	LeadboltWebViewClient(LeadboltAdapter leadboltadapter, byte b) {
		this(leadboltadapter);
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		adapter.sendResult(true, adapter.webView);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview,final String url) {
		// Taps with no activity or an empty URL do nothing, but the true return still keeps the
		// WebView from loading them.
		if (adapter.activity != null && !TextUtils.isEmpty(url)) {
			AdapterRegistry.getInstance();
			// toString() keys the adapter in AdapterRegistry and is sent as sendClickSingleton.
			// The entry is removed again if the activity fails to start.
			final String s4 = toString();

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
				try {
					AdapterRegistry.getAdapters().remove(s4);
		            Intent localIntent = new Intent();
		            localIntent.setAction("android.intent.action.VIEW");
		            localIntent.setData(Uri.parse(url));
		            adapter.activity.startActivity(localIntent);
			        // notifyClick runs only when the fallback VIEW intent starts. If that fails
			        // too, the error text built below holds the first exception, not the second.
			        adapter.notifyClick();
				} catch (Exception e1) {
					L.e("AdsMOGO SDK",(new StringBuilder("Leadbolt open err:")).append(e).toString());
				}
			}
		}
		return true;
	}
}
