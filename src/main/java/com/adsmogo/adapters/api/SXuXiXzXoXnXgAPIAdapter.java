/*
 * Rich-media adapter. handle checks for a live controller and activity, takes the config center,
 * creates a StatsLogger and schedules ResponseHandleTask at once. fetchAd does a blocking request
 * and fills response, and refreshAd builds the WebView from response.html. notifyResult and
 * dismissAd are the way back to the base adapter. response is shared between fetchAd and
 * refreshAd, so refreshAd must only follow a fetchAd whose status was "0".
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Rich-media banner network: ResponseHandleTask fetches the ad of the ration key, a JSON reply
 * {"status":"0","sid","adid","html"}; refreshAd shows its HTML in a WebView whose ad actions
 * reach AdActionListener, and AdPageWebViewClient reports the ad and logs the show.
 */
public class SXuXiXzXoXnXgAPIAdapter extends AdsMogoAdapter {
	static String requestUrlFormat = "http://sz.ads.example/ad?key=%s&w=%s&h=%s&imei=%s";
	AdsMogoConfigInterface adController;
	AdsMogoConfigCenter countryInfo;
	Context context;
	StatsLogger statsLogger;
	AdResponse response;
	WebView webView;

	public SXuXiXzXoXnXgAPIAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
	}

	@Override
	public void handle() {
		adController = adsMogoConfigInterfaceReference.get();
		if (adController == null)
			return;
		context = (Activity) adController.getActivityReference().get();
		if (context == null)
			return;
		countryInfo = adController.getAdsMogoConfigCenter();
		// A new logger per handle call; the page client reads it through this field.
		statsLogger = new StatsLogger();
		startTimer(8000);
		adController.getScheduler().schedule(new ResponseHandleTask(this, this, getRation()), 0L, TimeUnit.SECONDS);
	}

	/** Fills response from the network; a reply without an ad fails the request. */
	final void fetchAd(String key) {
		response = new AdResponse();
		// Only the first element of the screen size, passed as the width, feeds AdSizeHelper; the
		// ad's width and height come from that helper.
		AdSizeHelper size = new AdSizeHelper(this, AdsMogoScreenCalc.getWidthAndHeight(context)[0]);
		// Blocks the calling thread until the reply arrives, so fetchAd must not run on the UI
		// thread.
		String body = new AdsMogoNetWorkHelper(5000).getContentByGetType(String.format(requestUrlFormat, key,
				size.getAdWidth(), size.getAdHeight(), GetUserInfo.getImei(context)));
		try {
			JSONObject json = new JSONObject(body);
			response.status = json.getString("status");
			response.sid = json.optString("sid");
			response.adid = json.optString("adid");
			response.html = json.optString("html");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "rich media reply err:" + e);
		}
		// Only status "0" continues. e.g. {"status":"1"} fails here, while
		// {"status":"0","html":"<p>hi</p>"} leaves "<p>hi</p>" for refreshAd.
		if (!response.status.equals("0"))
			notifyResult(false, null);
	}

	final void refreshAd() {
		webView = new WebView(context);
		webView.setWebViewClient(new AdPageWebViewClient(this, (byte) 0));
		// The listener is not stored; it only receives this adapter, the context and the WebView.
		new AdActionListener(this, context, webView);
		webView.loadDataWithBaseURL(null, response.html, "text/html", "UTF-8", null);
	}

	final void notifyResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	/** The ad's action has left the ad (call, mail, store, browser): the click counts now. */
	final void dismissAd() {
		onPageComplete();
	}
}
