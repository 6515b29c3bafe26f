/*
 * Callbacks for the interstitial. Each one only logs its event, and any argument, through the SDK
 * logger and returns a fixed value, so no event changes the app's state.
 */
package org.cocos2dx.lib;

import android.view.View;

import com.adsmogo.interstitial.AdsMogoInterstitialListener;
import com.adsmogo.util.L;

final class InterstitialListener implements AdsMogoInterstitialListener {
	final InterstitialAdManager owner;

	InterstitialListener(InterstitialAdManager owner) {
		this.owner = owner;
	}

	@Override
	public void onInterstitialClickAd(String arg0) {
		L.v("", "=====onInterstitialClickAd=====:" + arg0);
	}

	@Override
	public boolean onInterstitialCloseAd() {
		L.v("", "=====onInterstitialCloseAd=====");
		return false;
	}

	/**
	 * This returns the same fixed number as onInterstitialSucceed, so the SDK gets the same reply
	 * whether loading failed or succeeded.
	 */
	@Override
	public int onInterstitialFailed() {
		L.v("", "=====onInterstitialFailed=====");
		return 5;
	}

	@Override
	public View onInterstitialGetView() {
		L.v("", "=====onInterstitialGetView=====");
		return null;
	}

	@Override
	public void onInterstitialReadyed(String arg0) {
		L.v("", "=====onInterstitialReadyed=====:" + arg0);
	}

	@Override
	public void onInterstitialRealClickAd(String arg0) {
		L.v("", "=====onInterstitialRealClickAd=====:" + arg0);
	}

	@Override
	public void onInterstitialStartReady(String arg0) {
		L.v("", "=====onInterstitialStartReady=====:" + arg0);
	}

	@Override
	public int onInterstitialSucceed(String arg0) {
		L.v("", "=====onInterstitialSucceed=====:" + arg0);
		return 5;
	}

}
