/*
 * JSON banner adapter. handle checks for a live controller and activity, prepares the location
 * helper and raw user agent, and schedules WeiQianRequestTask at once. The task stores its parsed
 * ad in adResult. refreshAd copies that into adInfo and renders it: an "html" ad by loading its
 * URL, any other ad as an escaped link around an image or headline. sendResult, notifyResult and
 * reportClick lead back to the base adapter.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.model.obj.WeiQian;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON banner network: WeiQianRequestTask asks for the ad (key JSON AppID, PublisherID) and
 * stores what parseAd makes of {"status":"ok","ad":{...}}; refreshAd shows it in a WebView whose
 * ApiAdapterWebViewClient fires the beacons, reports the ad and opens taps.
 */
public class WXeXiXQXiXaXnAPIAdapter extends AdsMogoAdapter {
	/**
	 * Thirteen placeholders, filled positionally; cleanValue is available to encode the device
	 * values.
	 */
	static String urlTemplate = "http://weiqian.ads.example/api/ad?uid=%s&pid=%s&aid=%s&pkg=%s&ip=%s&count=%s&size=%s&net=%s&make=%s&model=%s&imei=%s&imsi=%s&sdk=%s";
	AdsMogoConfigInterface adController;
	Activity activity;
	Context context;
	LocationHelper locationHelper;
	String userAgent;
	/**
	 * adResult is written by the request task, and adInfo is the copy refreshAd last rendered,
	 * which the web client reads.
	 */
	WeiQian adResult;
	WeiQian adInfo;
	WebView webView;

	public WXeXiXQXiXaXnAPIAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		adController = adsMogoConfigInterfaceReference.get();
		if (adController == null)
			return;
		activity = (Activity) adController.getActivityReference().get();
		if (activity == null)
			return;
		// context and activity are the same object.
		context = activity;
		locationHelper = new LocationHelper(activity);
		userAgent = WebSettings.getDefaultUserAgent(activity);
		startTimer(8000);
		adController.getScheduler().schedule(new WeiQianRequestTask(this, this, getRation()), 0L, TimeUnit.SECONDS);
	}

	/** Keeps letters, digits and URL-safe marks of a device value. */
	static String cleanValue(String value) {
		// e.g. "Galaxy S4" becomes "Galaxy+S4". A null value or any encoding error gives "".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns null when the reply has no "ad" object. Every field is read with optString, so a
	 * missing one becomes "".
	 */
	final WeiQian parseAd(JSONObject json) throws JSONException {
		JSONObject ad = json.optJSONObject("ad");
		if (ad == null)
			return null;
		WeiQian weiQian = new WeiQian();
		weiQian.setType(ad.optString("type"));
		weiQian.setHeadline(ad.optString("headline"));
		weiQian.setBody(ad.optString("body"));
		weiQian.setUrl(ad.optString("url"));
		weiQian.setClickUrl(ad.optString("click_url"));
		weiQian.setBeaconsViewUrl(ad.optString("beacons_view_url"));
		weiQian.setBeaconsClickUrl(ad.optString("beacons_click_url"));
		return weiQian;
	}

	/** Shows the fetched ad: an "html" ad is its page, any other its image or headline as a link. */
	final void refreshAd() {
		adInfo = adResult;
		webView = new WebView(activity);
		webView.setWebViewClient(new ApiAdapterWebViewClient(this, (byte) 0));
		if ("html".equals(adInfo.getType())) {
			webView.loadUrl(adInfo.getUrl());
		} else {
			// A non-empty url shows as a fixed 320 by 50 image, otherwise the headline is used as
			// text. Both are HTML-escaped, e.g. "A&B" becomes "A&amp;B".
			String content = TextUtils.isEmpty(adInfo.getUrl()) ? TextUtils.htmlEncode(adInfo.getHeadline())
					: "<img width='320' height='50' src='" + TextUtils.htmlEncode(adInfo.getUrl()) + "'/>";
			// The escaped click_url is the link target, so a tap reaches the web client's URL
			// handling.
			webView.loadDataWithBaseURL(null, "<a href='" + TextUtils.htmlEncode(adInfo.getClickUrl()) + "'>" + content
					+ "</a>", "text/html", "UTF-8", null);
		}
	}

	final void sendResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	final void notifyResult(boolean isSuccess, ViewGroup view) {
		// Only forwards to sendResult.
		sendResult(isSuccess, view);
	}

	/** A tap handled outside AdsMogoWebView: the click counts now. */
	final void reportClick() {
		onPageComplete();
	}
}
