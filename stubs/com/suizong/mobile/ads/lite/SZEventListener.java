/*
 * Stand-in for the rich-media ad SDK's event listener (com.suizong.mobile.ads.lite, no public
 * artifact): the ad page in the WebView calls window.SZSDK.action(name, a, b, c) and the listener
 * method of that name runs on the UI thread; completeAction() tells the page the action is done.
 */
package com.suizong.mobile.ads.lite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class SZEventListener {
	protected final Context context;
	protected final WebView webView;

	public SZEventListener(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Bridge(), "SZSDK");
	}

	/** Tells the ad page that its last action has been carried out. */
	public void completeAction() {
		webView.loadUrl("javascript:if(window.onSZActionComplete)onSZActionComplete()");
	}

	public void downloadApp(String url, String name, String packageName) {
	}

	public void launchApp(String uri, String fallbackUrl) {
	}

	public void launchWeiboApp(boolean installed, String url) {
	}

	public void makeCall(String number) {
	}

	public void openExternalBrowser(String url) {
	}

	public void openInnerBrowser(String url) {
	}

	public void sendMail(String to, String subject, String body) {
	}

	public void sendSMS(String to, String body) {
	}

	public final class Bridge {
		@JavascriptInterface
		public void action(final String name, final String a, final String b, final String c) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if ("downloadApp".equals(name)) downloadApp(a, b, c);
					else if ("launchApp".equals(name)) launchApp(a, b);
					else if ("launchWeiboApp".equals(name)) launchWeiboApp(Boolean.parseBoolean(a), b);
					else if ("makeCall".equals(name)) makeCall(a);
					else if ("openExternalBrowser".equals(name)) openExternalBrowser(a);
					else if ("openInnerBrowser".equals(name)) openInnerBrowser(a);
					else if ("sendMail".equals(name)) sendMail(a, b, c);
					else if ("sendSMS".equals(name)) sendSMS(a, b);
				}
			});
		}
	}
}
