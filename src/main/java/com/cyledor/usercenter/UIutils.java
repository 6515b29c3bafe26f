/*
 * Builds a WebView that loads the given URL with JavaScript, zoom and built-in zoom controls
 * enabled, and returns it for the caller to place in a layout.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class UIutils {
	/**
	 * 动态创建，android版本
	 */

	public static WebView createRecordLayout(Context mContext, String url) {
		// LayoutParams take pixels, so the 1024 by 1024 size is not scaled for screen density.
		ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(1024, 1024);
		FrameLayout fl = new FrameLayout(mContext);
		fl.setLayoutParams(lp1);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1024, 1024);
		WebView mWebView = new WebView(mContext);
		mWebView.setLayoutParams(lp);
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		return mWebView;

	}

}
