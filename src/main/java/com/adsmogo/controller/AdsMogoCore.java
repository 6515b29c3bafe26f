/*
 * Drives one ad container's mediation as a state machine on the container's handler. start() loads
 * the config off the UI thread, and loadAd() restarts the ration walk at index 0. next() makes and
 * starts one adapter at a time, and the adapter's callbacks (requestAdSuccess, requestAdFail,
 * onReadyed, onInterstitialCloseed) either show its view or move on to the next ration. The fields
 * index, adapter and ration are only changed in posted runnables or on the UI thread, so they need
 * no lock. Clicks go out through click() and countClick(), the latter sending a signed GET off the
 * UI thread.
 */
package com.adsmogo.controller;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigLoader;
import com.adsmogo.controller.count.OfflineHitStore;
import com.adsmogo.controller.listener.AdsMogoCoreListener;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.AdsMogoRequestDomain;
import com.adsmogo.util.AdsMogoUtilTool;
import com.adsmogo.util.GetUserInfo;
import com.adsmogo.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The mediation of one ad container (banner layout, interstitial, splash). start() loads the
 * container's config (AdsMogoConfigLoader, which ends in the container's isReadyLoadAd(), which
 * calls loadAd()). loadAd() tries the config's rations in order: each ration's adapter is made
 * by its type through the constructor (AdsMogoConfigInterface, Ration) and handle() is called;
 * a failure or the adapter's timeout tries the next ration, none left reports the failure. All
 * of it runs on the container's handler.
 */
public class AdsMogoCore implements AdsMogoCoreListener {
	/**
	 * The adapter class of each ration type, by name, so that a network whose classes are not
	 * built is skipped like a failed one. A network registers its line here.
	 */
	public static final Map<Integer, String> adapterClassNames = new HashMap<Integer, String>();
	static {
		// Keys are the "type" of a config ration. A type that is missing here falls back, in
		// createAdapter, to the app listener's custom-event classes.
		adapterClassNames.put(25, "com.adsmogo.adapters.api.CXaXsXeXeSourceAdapter");
		adapterClassNames.put(29, "com.adsmogo.adapters.sdk.DomobAdapter");
		adapterClassNames.put(79, "com.adsmogo.adapters.sdk.PunchBoxAdapter");
		adapterClassNames.put(35, "com.adsmogo.adapters.api.SXmXaXaXtXoAdapter");
		adapterClassNames.put(36, "com.adsmogo.adapters.api.LeadboltAdapter");
		adapterClassNames.put(39, "com.adsmogo.adapters.api.MobFoxBannerApiAdapter");
		adapterClassNames.put(40, "com.adsmogo.adapters.api.MojivaAdapter");
		adapterClassNames.put(45, "com.adsmogo.adapters.api.AdsMogoS2sAdapter");
		adapterClassNames.put(46, "com.adsmogo.adapters.api.SXuXiXzXoXnXgAPIAdapter");
		adapterClassNames.put(47, "com.adsmogo.adapters.api.WXeXiXQXiXaXnAPIAdapter");
		adapterClassNames.put(48, "com.adsmogo.adapters.api.LXmXMXoXbAPIAdapter");
		adapterClassNames.put(49, "com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter");
	}

	/**
	 * Set by the containers; every call checks for null, so a missing listener is simply not told.
	 */
	public AdsMogoListener adsMogoListener;
	public AdsMogoInterstitialListener adsMogoInterstitialListener;
	/** An interstitial that gets ready is shown at once. */
	public boolean showWhenReady = false;
	private final AdsMogoConfigInterface configInterface;
	/**
	 * The index of the next ration to try in the current config's list. loadAd() and a closed
	 * interstitial reset it to 0, so a new round starts from the first ration.
	 */
	private int index = 0;
	/**
	 * Once set by stop(), it is never cleared: next() tries nothing more, and late successes are
	 * dropped.
	 */
	private boolean stopped = false;
	private AdsMogoAdapter adapter;
	/**
	 * The ration of the current adapter. It is set to null when the list runs out, so that a late
	 * success or a click is ignored.
	 */
	private Ration ration;

	public AdsMogoCore(AdsMogoConfigInterface configInterface) {
		this.configInterface = configInterface;
	}

	public void start() {
		// The config load does a blocking network request, so it runs on the scheduler and not on
		// the UI thread.
		configInterface.getScheduler().schedule(new Runnable() {
			public void run() {
				new AdsMogoConfigLoader(configInterface).load();
			}
		}, 0, TimeUnit.SECONDS);
	}

	public void loadAd() {
		// Posted like every other state change here, so index and adapter are only touched on the
		// handler's thread.
		post(new Runnable() {
			public void run() {
				index = 0;
				next();
			}
		});
	}

	/** Stops the mediation: the current adapter is finished and no ration is tried any more. */
	public void stop() {
		// The flag is set before the adapter is finished, so results the adapter has already
		// posted find stopped and do nothing.
		stopped = true;
		finishAdapter();
	}

	/** The current adapter, while its ad is requested or shown. */
	public AdsMogoAdapter getAdapter() {
		return adapter;
	}

	private void post(Runnable runnable) {
		Handler handler = configInterface.getHandler();
		// Without a handler the runnable is silently dropped.
		if (handler != null) {
			handler.post(runnable);
		}
	}

	private void finishAdapter() {
		if (adapter != null) {
			// The adapter's timer is shut down first so that its timeout cannot fire after it has
			// been replaced. Removing it from the static mogoAdapterList keeps that list to live
			// adapters.
			adapter.shoutdownTimer();
			adapter.finish();
			AdsMogoAdapter.mogoAdapterList.remove(adapter);
			adapter = null;
		}
	}

	/**
	 * Returns null, and so makes next() skip the ration, when the type is unknown or the class
	 * cannot be loaded or built. Catching Throwable also covers the NoClassDefFoundError of a
	 * network whose classes are absent. The class needs a public constructor taking
	 * (AdsMogoConfigInterface, Ration).
	 */
	private AdsMogoAdapter createAdapter(Ration ration) {
		try {
			Class adapterClass = null;
			String className = adapterClassNames.get(ration.type);
			if (className != null) {
				adapterClass = Class.forName(className);
			} else if (adsMogoListener != null) {
				for (AdsMogoCustomEventPlatformEnum platform : AdsMogoCustomEventPlatformEnum.values()) {
					if (platform.getType() == ration.type) {
						// The loop does not stop at a match, so if several enum values share a
						// type, the last one's class is used. Custom types need adsMogoListener to
						// be set before the walk reaches them.
						adapterClass = adsMogoListener.getCustomEvemtPlatformAdapterClass(platform);
					}
				}
			}
			if (adapterClass == null) {
				L.e("AdsMOGO SDK", "nonsupport ration type " + ration.type);
				return null;
			}
			Constructor constructor = adapterClass.getConstructor(AdsMogoConfigInterface.class, Ration.class);
			return (AdsMogoAdapter) constructor.newInstance(configInterface, ration);
		} catch (Throwable e) {
			L.e("AdsMOGO SDK", "adapter of ration type " + ration.type + " err " + e);
			return null;
		}
	}

	/**
	 * Example: with rations [A type 29, B type 99 (unknown), C type 45] and index 0, A is started
	 * and index becomes 1. When A fails, B gives null and is skipped, C is started and index
	 * becomes 3. When C fails, 3 equals the size, so the failure is reported.
	 */
	private void next() {
		// The previous adapter is always finished first, so at most one adapter is live.
		finishAdapter();
		if (stopped) {
			return;
		}
		// The list is read again on each call; when the config load failed it is empty, and the
		// walk goes straight to the failure report.
		List<Ration> rations = configInterface.getAdsMogoConfigCenter().adsMogoConfigDataList.getCurConfigData().getRationList();
		while (index < rations.size()) {
			Ration next = rations.get(index++);
			AdsMogoAdapter nextAdapter = createAdapter(next);
			if (nextAdapter == null) {
				continue;
			}
			ration = next;
			adapter = nextAdapter;
			// The core takes all three listener roles; the weak reference lets the adapter reach
			// the core without keeping it alive.
			adapter.adsMogoCoreReference = new WeakReference<AdsMogoCore>(this);
			adapter.adsMogoCoreListener = this;
			adapter.adsMogoReadyCoreListener = this;
			adapter.adsMogoInterstitialCloseedListener = this;
			AdsMogoAdapter.mogoAdapterList.add(adapter);
			if (adsMogoListener != null) {
				adsMogoListener.onRequestAd(ration.name);
			}
			if (adsMogoInterstitialListener != null) {
				adsMogoInterstitialListener.onInterstitialStartReady(ration.name);
			}
			try {
				adapter.handle();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "handle err", e);
				// An exception from handle() counts as a failure. The recursion is at most as deep
				// as the rations left.
				next();
			}
			// Only one adapter is started per call; its result comes back later through the
			// callbacks below.
			return;
		}
		// The list is exhausted: with ration null, any later success or click from this round is
		// ignored.
		ration = null;
		L.d("AdsMOGO SDK", "no ration left");
		if (adsMogoListener != null) {
			adsMogoListener.onFailedReceiveAd();
		}
		if (adsMogoInterstitialListener != null) {
			adsMogoInterstitialListener.onInterstitialFailed();
		}
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		// The two-argument form lays the view out at WRAP_CONTENT in both directions.
		requestAdSuccess(view, type, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public void requestAdSuccess(final ViewGroup view, int type, final int width, final int height) {
		post(new Runnable() {
			public void run() {
				// A success after stop() or after the list ran out is dropped without telling any
				// listener.
				if (stopped || ration == null) {
					return;
				}
				L.d("AdsMOGO SDK", "ad success " + ration.name);
				// Only a view without a parent is added; a view that is already attached would
				// make addView throw IllegalStateException.
				if (view != null && view.getParent() == null) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					configInterface.addMogoView(view, layoutParams);
				}
				if (adsMogoListener != null) {
					adsMogoListener.onReceiveAd(view, ration.name);
				}
				if (adsMogoInterstitialListener != null) {
					adsMogoInterstitialListener.onInterstitialSucceed(ration.name);
				}
			}
		});
	}

	public void requestAdFail(final ViewGroup view) {
		post(new Runnable() {
			public void run() {
				L.d("AdsMOGO SDK", "ad fail " + (ration == null ? "" : ration.name));
				// The failed view is taken out of wherever it was attached before the next ration
				// is tried.
				if (view != null && view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				next();
			}
		});
	}

	public void onReadyed(final String name) {
		post(new Runnable() {
			public void run() {
				if (adsMogoInterstitialListener != null) {
					adsMogoInterstitialListener.onInterstitialReadyed(name);
				}
				// The adapter's ready flag is cleared before it is shown at once.
				if (showWhenReady && adapter != null) {
					adapter.setReadyed(false);
					adapter.showInterstitialAd();
				}
			}
		});
	}

	public void onInterstitialCloseed() {
		post(new Runnable() {
			public void run() {
				if (adsMogoInterstitialListener != null) {
					adsMogoInterstitialListener.onInterstitialCloseAd();
				}
				// After a close, the walk starts again from the first ration to get the next
				// interstitial ready.
				index = 0;
				next();
			}
		});
	}

	/** A click on the shown ad: counted now, or when its landing page has loaded. */
	public void click() {
		// A tap with no current adapter, or after the list ran out, reports and counts nothing.
		if (adapter == null || ration == null) {
			return;
		}
		if (adsMogoListener != null) {
			adsMogoListener.onClickAd(ration.name);
		}
		// The adapter returns the ration to count now, or null when the count is deferred and made
		// later through countClick.
		Ration clicked = adapter.click();
		if (clicked != null) {
			countClick(clicked);
		}
	}

	/** Sends the click hit off the UI thread; a hit the server does not take is kept offline. */
	public void countClick(final Ration ration) {
		// Unlike onClickAd, which fires on every tap, this fires only when a hit is actually sent.
		if (adsMogoListener != null) {
			adsMogoListener.onRealClickAd();
		}
		// The GET blocks for up to 30 s, so it runs on the scheduler.
		configInterface.getScheduler().schedule(new Runnable() {
			public void run() {
				AdsMogoConfigCenter configCenter = configInterface.getAdsMogoConfigCenter();
				Activity activity = (Activity) configInterface.getActivityReference().get();
				if (activity == null) {
					return;
				}
				List<String> thirdDomains = AdsMogoRequestDomain.getThirdDomains();
				// The ration's cc is sent only when isCc is set and cc is not empty; otherwise "?"
				// is sent.
				String cc = ration.isCc && !TextUtils.isEmpty(ration.cc) ? ration.cc : "?";
				String deviceId = GetUserInfo.getDeviceID(activity);
				// urlClick must take nine %s values in this order: app id, country, nid, type, 12,
				// "0", tag (or "0"), cc and device id. A third domain is picked at random for each
				// hit, and the list must not be empty, since nextInt(0) throws.
				String clkUrl = String.format("http://imp." + AdsMogoRequestDomain.getSecondDomain()
						+ thirdDomains.get(new Random().nextInt(thirdDomains.size())) + AdsMogoRequestDomain.urlClick,
						configCenter.getAppid(), configCenter.getCountryCode(), ration.nid, ration.type, 12, "0",
						TextUtils.isEmpty(ration.tag) ? "0" : ration.tag, cc, deviceId);
				HashMap headers = new HashMap();
				// The header "c" is the hex form of the lower-cased country, app id, nid, type, 12
				// and device id, with a fixed suffix appended. It must be built from the same
				// values as the URL.
				headers.put("c", AdsMogoUtilTool.convertToHex((configCenter.getCountryCode() + configCenter.getAppid()
						+ ration.nid + ration.type + 12 + deviceId).toLowerCase() + "CLICK_SIGN_SALT_PLACEHOLDER"));
				int code = new AdsMogoNetWorkHelper().getStatusCodeByGetType(clkUrl, headers);
				L.i("AdsMOGO SDK", "countClick finish code-->" + code);
				// Any code but 200, including the -1 of a failed request, stores the hit offline.
				if (code != 200) {
					OfflineHitStore store = new OfflineHitStore();
					store.open(activity);
					// The hit's fields are stored in this order: app id, nid, type, 12, country,
					// 0, 0, 1, 0.
					store.saveHit(new Object[] { configCenter.getAppid(), ration.nid, ration.type, 12,
							configCenter.getCountryCode(), 0, 0, 1, 0 });
					store.close();
				}
			}
		}, 0, TimeUnit.SECONDS);
	}
}
