package com.adsmogo.adview;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.controller.AdsMogoCore;
import com.adsmogo.controller.CountryHelper;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * The banner (ad type 2): loads the app's mediation config at once and shows the ad of the
 * first ration whose network answers. A tap on the ad is a click.
 */
public class AdsMogoLayout extends RelativeLayout implements AdsMogoConfigInterface {
	private final WeakReference activityReference;
	private final Handler handler = new Handler();
	private final TaskScheduler scheduler = new TaskScheduler();
	private final AdsMogoConfigCenter configCenter = new AdsMogoConfigCenter();
	private final AdsMogoCore core = new AdsMogoCore(this);

	public AdsMogoLayout(Activity activity, String appId) {
		super(activity);
		activityReference = new WeakReference(activity);
		configCenter.setAppid(appId);
		configCenter.setAdType(2);
		configCenter.setWidth(320);
		configCenter.setHeight(50);
		configCenter.setCountryCode(CountryHelper.getCountry(activity));
		configCenter.setPngSize(AdsMogoScreenCalc.getPngSize(activity));
		core.start();
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		core.adsMogoListener = listener;
	}

	/** Stops the background work and the current network. */
	public void clearThread() {
		scheduler.clear();
		scheduler.shutdown();
		core.stop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			core.click();
		}
		return false;
	}

	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams) {
		removeAllViews();
		addView(view, layoutParams);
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
