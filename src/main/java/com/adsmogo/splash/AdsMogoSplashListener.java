/*
 * Callbacks a splash ad sends to the host app: an error with a message, success, close, and two
 * click events that carry the click URL.
 */
package com.adsmogo.splash;

/**
 * 
 *	开屏回调接口
 *
 */
public interface AdsMogoSplashListener {
	public void onSplashError(String errMsg);
	public void onSplashSucceed();
	public void onSplashClose();
	public void onSplashClickAd(String clickUrl);
	public void onSplashRealClickAd(String clickUrl);
}
