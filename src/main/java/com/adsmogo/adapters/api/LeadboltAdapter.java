/*
 * HTML banner adapter with the same shape as the other WebView adapters. handle checks for a live
 * config interface and activity, prepares an encoded user agent and schedules
 * LeadboltRequestRunnable at once. The runnable's HTML then goes through handle(String) into a
 * fresh WebView. sendResult and notifyClick are the runnable's and client's ways back to the base
 * adapter.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * HTML banner network: LeadboltRequestRunnable fetches the ad (key JSON section_id, secret_key)
 * and hands it to handle(String) on the container's thread, which shows it in a WebView.
 */
public class LeadboltAdapter extends AdsMogoAdapter {
	/**
	 * Eighteen placeholders, filled positionally by the request runnable; their order must match
	 * its arguments.
	 */
	String requestUrlFormat = "http://leadbolt.ads.example/ad?section_id=%s&secret=%s&ip=%s&ua=%s&w=%s&h=%s&format=%s&sw=%s&sh=%s&types=%s&v=%s&id=%s&os=%s&device=%s&net=%s&make=%s&model=%s&imei=%s";
	Activity activity;
	View adLayout;
	String userAgent;
	WebView webView;

	public LeadboltAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		AdsMogoConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		activity = (Activity) configInterface.getActivityReference().get();
		if (activity == null)
			return;
		adLayout = (View) configInterface;
		// Encoded once here, so the runnable can put it straight into the query.
		userAgent = encodeParam(WebSettings.getDefaultUserAgent(activity));
		startTimer(8000);
		configInterface.getScheduler().schedule(new LeadboltRequestRunnable(this), 0L, TimeUnit.SECONDS);
	}

	/**
	 * URL-encodes as UTF-8, e.g. "Mozilla/5.0 (Linux)" becomes "Mozilla%2F5.0+%28Linux%29". Any
	 * exception, including one from a null value, yields "". MobFoxBannerApiAdapter reuses this
	 * method.
	 */
	static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	final void handle(String html) {
		webView = new WebView(activity);
		webView.setWebViewClient(new LeadboltWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void sendResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	final void notifyClick() {
		onPageComplete();
	}
}
