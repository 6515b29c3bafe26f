/*
 * Hosts a banner ad. The constructor fills the config center with the banner's request (type 2,
 * 320x50, locale country, image size) and then starts the core. The core's config load ends in
 * isReadyLoadAd(), and so in core.loadAd(). The core hands each network's view back through
 * addMogoView(), which swaps it in with the close control on top at the right edge. The handler,
 * scheduler and config center are owned here and lent to the core and its adapters through the
 * AdsMogoConfigInterface getters; clearThread() ends them.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * first ration whose network answers. A tap on the ad is a click; the close control above it
 * tells the listener.
 */
public class AdsMogoLayout extends RelativeLayout implements AdsMogoConfigInterface {
	/**
	 * Held weakly, so the view does not keep its activity alive; countClick's background task
	 * returns early once the activity is gone.
	 */
	private final WeakReference activityReference;
	private final Handler handler = new Handler();
	private final TaskScheduler scheduler = new TaskScheduler();
	private final AdsMogoConfigCenter configCenter = new AdsMogoConfigCenter();
	private final AdsMogoCore core = new AdsMogoCore(this);
	/** The banner's close control: its tap tells the listener (onCloseAd); an adapter may hide it. */
	private final ImageView closeButton;

	public AdsMogoLayout(Activity activity, String appId) {
		super(activity);
		activityReference = new WeakReference(activity);
		configCenter.setAppid(appId);
		configCenter.setAdType(2);
		configCenter.setWidth(320);
		configCenter.setHeight(50);
		configCenter.setCountryCode(CountryHelper.getCountry(activity));
		configCenter.setPngSize(AdsMogoScreenCalc.getPngSize(activity));
		closeButton = new ImageView(activity);
		// The close image is read from the class path, not from the app's resources, so it travels
		// with the classes.
		closeButton.setImageDrawable(new BitmapDrawable(activity.getResources(), getClass().getResourceAsStream("/com/adsmogo/assets/adsmogo_ad_close.png")));
		closeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (core.adsMogoListener != null) {
					core.adsMogoListener.onCloseAd();
				}
			}
		});
		// Must stay last: the config load that start() schedules reads the app id, type, size,
		// country and image size set above.
		core.start();
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		// Every callback comes from the core, and the core skips a null listener, so callbacks
		// fired before this is set are not delivered.
		core.adsMogoListener = listener;
	}

	/** Stops the background work and the current network. */
	public void clearThread() {
		// The scheduler is emptied and shut down, and then core.stop() finishes the current
		// adapter so that no further ration is tried.
		scheduler.clear();
		scheduler.shutdown();
		core.stop();
	}

	/**
	 * The whole tap is the banner's, whatever its children take (so it is counted here once): its
	 * end is a click on the ad, unless it is on the close control.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The children, including the close control, still get the event, but their answer is
		// ignored; returning true keeps the whole gesture from DOWN to UP coming here.
		super.dispatchTouchEvent(event);
		Rect close = new Rect();
		// getHitRect gives the control's bounds in this layout's coordinates, the same ones
		// event.getX()/getY() use here. When an adapter has hidden the control, a tap on that spot
		// counts as a click.
		closeButton.getHitRect(close);
		if (event.getAction() == MotionEvent.ACTION_UP
				&& !(closeButton.getVisibility() == VISIBLE && close.contains((int) event.getX(), (int) event.getY()))) {
			core.click();
		}
		return true;
	}

	@Override
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams) {
		// This also removes the close control, which is added back after the ad so that it is
		// drawn on top of it.
		removeAllViews();
		addView(view, layoutParams);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(closeButton, closeParams);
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
		// This runs on the scheduler's thread after the config load; loadAd() posts to the handler
		// made with this view, so the mediation runs on the thread that built the layout.
		core.loadAd();
	}

	@Override
	public void setCloseButtonVisibility(int visibility) {
		closeButton.setVisibility(visibility);
	}
}
