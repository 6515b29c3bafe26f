/*
 * Banner adapter that checks for a live config interface and activity, then schedules an anonymous
 * task at once. The task fetches HTML for the zone in the ration key off the caller's thread. That
 * HTML is posted back to the ad view's own handler, where handle(String) loads it into a WebView.
 * Failures are reported from the scheduler thread itself.
 */
package com.adsmogo.adapters.api;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * HTML banner network: fetches the ad of the zone in the ration key on the scheduler and hands
 * it to handle(String) on the container's thread (MojivaHtmlRunnable), which shows it in a
 * WebView.
 */
public class MojivaAdapter extends AdsMogoAdapter {
	/**
	 * The banner size is fixed at 320 by 50 in the query; only zone, ua, ip and udid vary.
	 */
	static String requestUrlFormat = "http://mojiva.ads.example/ad?zone=%s&ua=%s&ip=%s&udid=%s&size_x=320&size_y=50";
	Activity activity;
	View adLayout;
	WebView webView;

	public MojivaAdapter(AdsMogoConfigInterface adsMogoConfigInterface, Ration ration) {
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
		startTimer(8000);
		configInterface.getScheduler().schedule(new Runnable() {
			public void run() {
				// Stays null when the request throws, so an exception and an empty reply share the
				// failure branch.
				String html = null;
				try {
					// The ration key goes in unencoded as the zone; only the user agent is
					// URL-encoded here.
					html = new AdsMogoNetWorkHelper(5000).getContentByGetType(String.format(requestUrlFormat, getRation().key,
							URLEncoder.encode(WebSettings.getDefaultUserAgent(activity), "UTF-8"), GetUserInfo.getIpAddress(),
							GetUserInfo.getImei(activity)));
				} catch (Exception e) {
					L.e("AdsMOGO SDK", "mojiva request err:" + e);
				}
				// View.getHandler is null while the view is not attached to a window, and that
				// also counts as failure.
				Handler handler = adLayout.getHandler();
				// In this branch the result is reported on the scheduler thread, not the view's
				// thread.
				if (TextUtils.isEmpty(html) || handler == null)
					sendResult(false, null);
				else
					handler.post(new MojivaHtmlRunnable(MojivaAdapter.this, html));
			}
		}, 0L, TimeUnit.SECONDS);
	}

	final void handle(String html) {
		webView = new WebView(activity);
		webView.setWebViewClient(new MojivaWebViewClient(this, (byte) 0));
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	final void sendResult(boolean isSuccess, ViewGroup view) {
		reportResult(isSuccess, view);
	}

	final void notifyClick() {
		onPageComplete();
	}
}
