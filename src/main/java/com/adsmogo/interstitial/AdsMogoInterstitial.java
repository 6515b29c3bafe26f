/*
 * Builds an interstitial container around one AdsMogoCore and serves as its
 * AdsMogoConfigInterface. The constructor fills the config centre from the app id and the screen,
 * then starts the core. The app asks whether an ad is ready and shows it through the adapter the
 * core picked. Hooks that only a layout-based container needs are empty here.
 */
package com.adsmogo.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.CountryHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * The interstitial (ad type 128): loads the app's mediation config at once and gets the first
 * ration whose network answers ready. With manualShow the app shows it (getInterstitialAdStart,
 * showInterstitialAD); otherwise it is shown as soon as it is ready. After it is closed the next
 * one is loaded.
 */
public class AdsMogoInterstitial implements AdsMogoConfigInterface {
	/**
	 * Weak, so the container does not keep a finished activity alive.
	 */
	private final WeakReference activityReference;
	private final Handler handler = new Handler();
	private final TaskScheduler scheduler = new TaskScheduler();
	private final AdsMogoConfigCenter configCenter = new AdsMogoConfigCenter();
	/**
	 * The core gets this container and reads its config, handler and scheduler through the
	 * interface.
	 */
	private final AdsMogoCore core = new AdsMogoCore(this);

	public AdsMogoInterstitial(Activity activity, String appId, boolean manualShow) {
		this.activityReference = new WeakReference(activity);
		// manualShow true leaves showing to showInterstitialAD; false lets the core show it at
		// once.
		core.showWhenReady = !manualShow;
		int[] widthAndHeight = AdsMogoScreenCalc.getWidthAndHeight(activity);
		configCenter.setAppid(appId);
		configCenter.setAdType(128);
		configCenter.setWidth(widthAndHeight[0]);
		configCenter.setHeight(widthAndHeight[1]);
		configCenter.setCountryCode(CountryHelper.getCountry(activity));
		configCenter.setPngSize(AdsMogoScreenCalc.getPngSize(activity));
		// Called only after every config field above is set.
		core.start();
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
		core.adsMogoInterstitialListener = listener;
	}

	/** Whether an interstitial is ready to show. */
	public boolean getInterstitialAdStart() {
		AdsMogoAdapter adapter = core.getAdapter();
		return adapter != null && adapter.isReadyed();
	}

	public void showInterstitialAD() {
		if (getInterstitialAdStart()) {
			AdsMogoAdapter adapter = core.getAdapter();
			// Clears the ready flag before showing, so a second call cannot show the same ad
			// again.
			adapter.setReadyed(false);
			adapter.showInterstitialAd();
		}
	}

	/**
	 * An interstitial is not placed into a layout, so this does nothing.
	 */
	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams) {
	}

	@Override
	public WeakReference getActivityReference() {
		return activityReference;
	}

	@Override
	public AdsMogoConfigCenter getAdsMogoConfigCenter() {
		return configCenter;
	}

	@Override
	public boolean getDownloadIsShowDialog() {
		return false;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public boolean isGetinfoRefresh() {
		return false;
	}

	@Override
	public void isReadyLoadAd() {
		core.loadAd();
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
	}
}
