/*
 * Web view client for the banner adapter. A finished page reports success with the adapter's
 * webView, and a tap opens adInfo's click URL, never the tapped URL. When the click type ends with
 * "inapp", the link goes to AdsMogoWebView with a registry key and falls back to a VIEW intent.
 * Otherwise a VIEW intent is used directly.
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

final class MobFoxWebViewClient extends WebViewClient {
	private MobFoxBannerApiAdapter adapter;

	private MobFoxWebViewClient(MobFoxBannerApiAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	MobFoxWebViewClient(MobFoxBannerApiAdapter adapter, byte b) {
		this(adapter);
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		this.adapter.sendResult(true, this.adapter.webView);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview,
			final String url) {
		// A missing activity, ad info or click URL swallows the tap, because returning true keeps
		// the WebView from loading it.
		if ((this.adapter.activity == null) || (this.adapter.adInfo == null)
				|| (TextUtils.isEmpty(this.adapter.adInfo.getClickurl()))) {
			return true;
		} else {
			// endsWith matches any click type ending in "inapp", not only that exact value.
			if (this.adapter.adInfo.getClicktype().endsWith("inapp")) {
				AdapterRegistry.getInstance();
				// toString() keys the adapter in AdapterRegistry. A failed start removes the key
				// before the VIEW fallback, where notifyClick follows only a successful start.
				final String s4 = toString();
				try {
					Intent intent = new Intent(this.adapter.activity,
							AdsMogoWebView.class);
					Bundle bundle = new Bundle();
					bundle.putString("link",
							this.adapter.adInfo.getClickurl());
					AdapterRegistry.getAdapters().put(s4, this.adapter);
					bundle.putString("sendClickSingleton", s4);
					intent.putExtras(bundle);
					this.adapter.activity.startActivity(intent);
				} catch (Exception e) {
					AdapterRegistry.getAdapters().remove(s4);
					try {
					Intent localIntent = new Intent();
					localIntent.setAction("android.intent.action.VIEW");
					localIntent.setData(Uri.parse(this.adapter.adInfo
							.getClickurl()));
					this.adapter.activity.startActivity(localIntent);
					this.adapter.notifyClick();
					} catch (Exception e1) {
					}
				}
			} else {
				// notifyClick runs only after this VIEW intent has started; with no app to open the
				// link the tap is dropped.
				try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(this.adapter.adInfo.getClickurl()));
				this.adapter.activity.startActivity(intent);
				this.adapter.notifyClick();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}
}
