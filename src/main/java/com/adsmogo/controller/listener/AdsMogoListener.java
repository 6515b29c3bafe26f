/*
 * Called by AdsMogoCore and AdsMogoLayout, only when set, about the requests, results, clicks and
 * closes of a banner.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/**
 * The app's listener of a banner (AdsMogoLayout).
 */
public interface AdsMogoListener {
	/** The adapter class for a custom-event ration, or null. */
	public Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
	public boolean onCloseAd();
	public void onCloseMogoDialog();
	public void onFailedReceiveAd();
	public void onReceiveAd(ViewGroup adView, String name);
	public void onRequestAd(String name);
	/**
	 * Fires on every tap on the banner, with the current ration's name, before the adapter decides
	 * whether to count it.
	 */
	public void onClickAd(String name);
	/**
	 * Fires when a click hit is sent, at once or after the landing page has loaded.
	 */
	public void onRealClickAd();
}
