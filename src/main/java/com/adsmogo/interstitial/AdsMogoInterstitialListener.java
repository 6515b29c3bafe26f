/*
 * Callbacks the app implements to follow an interstitial's life: start of loading, ready, success,
 * failure, clicks and close, plus a hook that may supply a view.
 */
package com.adsmogo.interstitial;

import android.view.View;

/**
 * The app's listener of an interstitial (AdsMogoInterstitial).
 */
public interface AdsMogoInterstitialListener {
	public void onInterstitialClickAd(String name);
	public boolean onInterstitialCloseAd();
	public int onInterstitialFailed();
	public View onInterstitialGetView();
	public void onInterstitialReadyed(String name);
	public void onInterstitialRealClickAd(String name);
	public void onInterstitialStartReady(String name);
	public int onInterstitialSucceed(String name);
}
