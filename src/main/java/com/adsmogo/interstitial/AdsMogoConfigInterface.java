/*
 * Declares what an ad container gives the shared core and adapters: its activity, config, handler
 * and scheduler, and hooks to place views and start a load. AdsMogoInterstitial implements it, and
 * AdsMogoCore is built with such a container.
 */
package com.adsmogo.interstitial;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * What an ad container (banner layout, interstitial, splash) hands its adapters.
 */
public interface AdsMogoConfigInterface {
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams layoutParams);
	public WeakReference getActivityReference();
	public AdsMogoConfigCenter getAdsMogoConfigCenter();
	public boolean getDownloadIsShowDialog();
	public Handler getHandler();
	public TaskScheduler getScheduler();
	public boolean isGetinfoRefresh();
	/**
	 * In AdsMogoInterstitial this starts the core's ad load.
	 */
	public void isReadyLoadAd();
	public void setCloseButtonVisibility(int visibility);
}
