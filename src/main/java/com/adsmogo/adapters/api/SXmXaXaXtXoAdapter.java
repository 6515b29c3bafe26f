/*
 * Banner adapter whose handle checks for a live controller and activity, keeps the raw default
 * user agent and schedules SmaatoRequestTask at once. That task and SmaatoHtmlTask read the
 * package-private fields adController, context, userAgent and webView directly. The web client
 * reports back through notifyResult and restoreAd.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

import java.util.concurrent.TimeUnit;

/**
 * HTML banner network: SmaatoRequestTask fetches the ad page (key JSON AdSpaceId, PublisherId),
 * SmaatoHtmlTask shows it in a WebView whose AdClickWebViewClient reports it and opens taps.
 */
public class SXmXaXaXtXoAdapter extends AdsMogoAdapter {
	/**
	 * Placeholders in order: adspace, pub, devip, device, imei; format and response are fixed.
	 */
	static String urlTemplate = "http://smaato.ads.example/oapi/reqAd.jsp?adspace=%s&pub=%s&devip=%s&device=%s&imei=%s&format=all&response=HTML";
	AdsMogoConfigInterface adController;
	Context context;
	String userAgent;
	WebView webView;

	public SXmXaXaXtXoAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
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
		// Unlike Leadbolt and MobFox, the user agent is stored unencoded here.
		userAgent = WebSettings.getDefaultUserAgent(context);
		startTimer(8000);
		// The adapter is passed twice, once as the adapter and once as the callback.
		adController.getScheduler().schedule(new SmaatoRequestTask(this, this, getRation()), 0L, TimeUnit.SECONDS);
	}

	final void notifyResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	/** A tap opened the system browser: the click counts now. */
	final void restoreAd() {
		onPageComplete();
	}
}
