/*
 * Banner adapter whose handle checks for a live config interface and activity and then schedules
 * LmMobRequestRunnable at once. The runnable, not shown here, drives the rest through the
 * package-private methods. parseAd fills adInfo, handle(String) builds the WebView, sendResult
 * forwards the outcome, and reportClick marks a click. adInfo, activity and adLayout are shared
 * between the scheduler side and the UI side.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Banner network: LmMobRequestRunnable asks for the ad of the ration key, parseAd reads the JSON
 * reply {"type","click_url","show_text","show_img"} and the runnable's banner HTML reaches
 * handle(String) on the container's thread, which shows it in a WebView.
 */
public class LXmXMXoXbAPIAdapter extends AdsMogoAdapter {
	/**
	 * Placeholders in order: aid, uid, t, ip; getTimestamp supplies a value for t.
	 */
	static String requestUrlFormat = "http://lmmob.ads.example/ad?aid=%s&uid=%s&t=%s&ip=%s";
	Activity activity;
	View adLayout;
	LmMobAdInfo adInfo;
	WebView webView;

	public LXmXMXoXbAPIAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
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
		// The config interface object is itself the ad's view, so the cast relies on it being a
		// View.
		adLayout = (View) configInterface;
		startTimer(8000);
		configInterface.getScheduler().schedule(new LmMobRequestRunnable(this, this, getRation()), 0L, TimeUnit.SECONDS);
	}

	/**
	 * Whole seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000".
	 */
	static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	final void parseAd(String body) {
		// Reset first so a reply that fails to parse leaves null instead of the previous ad. Only
		// "type" is required; the other three fields default to the empty string.
		adInfo = null;
		try {
			JSONObject json = new JSONObject(body);
			adInfo = new LmMobAdInfo(json.getString("type"), json.optString("click_url"), json.optString("show_text"),
					json.optString("show_img"));
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "LmMob parse err:" + e);
		}
	}

	final void handle(String html) {
		webView = new WebView(activity);
		webView.setWebViewClient(new LmMobWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void sendResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	final void reportClick() {
		onPageComplete();
	}
}
