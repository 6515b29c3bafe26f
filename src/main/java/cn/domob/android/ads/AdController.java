/*
 * Drives one ad slot. The public view classes fill the targeting fields and call refresh, which
 * starts an AdLoaderThread with this controller. prepareRequest builds the map that AdRequester
 * encodes and posts, and onResponse routes the parsed reply back to the slot on the main thread.
 * Each owner sets only its own field, domobAdView or interstitialAd, and every branch checks
 * domobAdView first and otherwise uses interstitialAd without a null check. A reply's control
 * block can disable the ad key in ConfigManager, and track posts event reports on throwaway
 * threads.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.domob.android.ads.util.DebugLogger;
import cn.domob.android.ads.util.RequestEncoder;
import cn.domob.android.common.AppUtils;

/**
 * Runs the requests of one ad slot, a banner (domobAdView) or an interstitial (interstitialAd):
 * each refresh loads the config once, then requests, signs, posts and parses on a loader thread
 * and hands the result to the slot on the main thread. It also tracks the interstitial's events.
 */
class AdController {

	static DebugLogger logger = new DebugLogger(AdController.class.getSimpleName());

	DomobAdView domobAdView;
	InterstitialAd interstitialAd;
	/** The publisher id. */
	String adKey;
	String placementId;
	AdSize size;
	boolean paused;
	String gender;
	String birthday;
	String postcode;
	HashMap<String, String> request;
	private final Context context;
	/**
	 * Bound to the main looper, so listener callbacks and view changes posted from loader threads
	 * run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set when a shown event is tracked. Before any such event it is 0, so getDuration then counts
	 * from the epoch.
	 */
	private long presentTime;

	/**
	 * size is "<width>x<height>" in dp.
	 */
	AdController(Context context, String publisherId, String placementId, String size) {
		this.context = context;
		this.adKey = publisherId;
		this.placementId = placementId;
		// "320x50" splits into width 320 and height 50. A string without "x" fails on parts[1],
		// and non-numeric parts throw NumberFormatException.
		String[] parts = size.split("x");
		this.size = new AdSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
	}

	Context getContext() {
		return context;
	}

	String getIpb() {
		return context.getPackageName();
	}

	String getIdentifier() {
		return placementId;
	}

	void refresh() {
		// Each call starts a new AdLoaderThread and passes this controller as both of its
		// arguments.
		new AdLoaderThread(this, this).start();
	}

	void prepareRequest() {
		// A fresh map on each call, so targeting set back to null since the last request is left
		// out rather than kept.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sdk", "1");
		map.put("rt", "1");
		map.put("ua", AppUtils.getUserAgent(context));
		map.put("ipb", getIpb());
		map.put("pb", adKey);
		map.put("ppid", placementId);
		map.put("sz", size.getWidth() + "x" + size.getHeight());
		if (gender != null) {
			map.put("g", gender);
		}
		if (birthday != null) {
			map.put("bd", birthday);
		}
		if (postcode != null) {
			map.put("pc", postcode);
		}
		// Assigned only after all keys are in. AdRequester.sendRequest reads this field, so this
		// must run before it.
		request = map;
	}

	/**
	 * Called on the loader thread with the parsed reply, null when there was none.
	 */
	void onResponse(AdResponse response) {
		// A positive count blocks this key in ConfigManager; 60 sets the expiry one minute from
		// now. It is applied even when the same reply also carries an ad.
		if (response != null && response.getControl() != null && response.getControl().disableSeconds > 0) {
			ConfigManager.getInstance().disable(adKey, response.getControl().disableSeconds);
		}
		if (response != null && response.getAd() != null) {
			final AdData ad = response.getAd();
			// The slot and its listeners are touched only inside the posted runnable, on the main
			// thread.
			handler.post(new Runnable() {
				public void run() {
					if (domobAdView != null) {
						domobAdView.show(ad);
						if (domobAdView.getAdListener() != null) {
							domobAdView.getAdListener().onDomobAdReturned(domobAdView);
						}
					} else {
						// The interstitial keeps the ad until loadAd clears it.
						interstitialAd.ad = ad;
						if (interstitialAd.adListener != null) {
							interstitialAd.adListener.onInterstitialAdReady();
						}
					}
				}
			});
		} else if (response != null && response.getError() != null) {
			onFailed(new AdErrorInfo(response.getError().getCode(), response.getError().getMessage()));
		} else {
			// Covers a null reply and a reply with neither an ad nor an error.
			onFailed(new AdErrorInfo(-1, "no ad in the reply"));
		}
	}

	private void onFailed(final AdErrorInfo error) {
		if (domobAdView != null) {
			// Banner failures go through AdFailedNotifier, also posted to the main thread.
			handler.post(new AdFailedNotifier(this, error));
		} else {
			handler.post(new Runnable() {
				public void run() {
					if (interstitialAd.adListener != null) {
						interstitialAd.adListener.onInterstitialAdFailed(error);
					}
				}
			});
		}
	}

	/**
	 * A click downloads the ad's file when it has one, else opens its landing page.
	 */
	void click(AdData ad) {
		// The download wins, so an ad with both fields never opens its page.
		if (ad.download != null) {
			new AdDownload(context, ad.download).start();
		} else if (ad.url != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
			// Lets the start work from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Reports an event of the shown ad to the ad server; event "s" (shown) starts the duration.
	 */
	void track(String identifier, String event, String type, long duration) {
		// Only the shown event resets the start time; other events keep measuring from the last
		// show.
		if ("s".equals(event)) {
			presentTime = System.currentTimeMillis();
		}
		// Differs from prepareRequest's map in rt (2 here, 1 there) and carries no user agent or
		// targeting.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sdk", "1");
		map.put("rt", "2");
		map.put("pb", adKey);
		map.put("ppid", identifier);
		map.put("e", event);
		map.put("t", type);
		map.put("d", String.valueOf(duration));
		final String body = RequestEncoder.encode(map);
		// The report goes out on its own thread and its reply is dropped, so the caller never
		// waits on the network.
		new Thread() {
			public void run() {
				new HttpPoster(context).post(body, null);
			}
		}.start();
	}

	/**
	 * Milliseconds since the ad was shown.
	 */
	long getDuration() {
		// An ad shown at 10 000 ms and asked about at 13 500 ms gives 3 500.
		return System.currentTimeMillis() - presentTime;
	}
}
