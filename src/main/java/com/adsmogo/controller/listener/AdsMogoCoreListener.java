/*
 * Implemented by AdsMogoCore, whose methods post each call to the container's handler before
 * acting on it.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

/**
 * What an adapter reports to the mediation: a result (success with the network's type, and for
 * banners the size), an interstitial ready, and an interstitial closed.
 */
public interface AdsMogoCoreListener {
	public void requestAdSuccess(ViewGroup view, int type);
	/**
	 * width and height become the LayoutParams of the view centred in the container.
	 */
	public void requestAdSuccess(ViewGroup view, int type, int width, int height);
	/**
	 * The core removes the given view from its parent and tries the next ration.
	 */
	public void requestAdFail(ViewGroup view);
	public void onReadyed(String name);
	public void onInterstitialCloseed();
}
