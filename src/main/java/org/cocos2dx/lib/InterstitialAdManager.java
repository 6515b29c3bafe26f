/*
 * Holds the AdsMogo interstitial. The constructor links this object into the banner manager and
 * creates its listener. loadInterstitial builds the ad and attaches that listener, and it must run
 * before ShowInterstitialTask.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;

import com.adsmogo.interstitial.AdsMogoInterstitial;
import com.adsmogo.interstitial.AdsMogoInterstitialListener;

public final class InterstitialAdManager
{
	AdsMogoInterstitial interstitialAd;
	AdsMogoInterstitialListener listener;
	final BannerAdManager banner;
	
	public InterstitialAdManager(BannerAdManager banner) {
		this.banner = banner;
		banner.interstitial = this;
		this.listener = new InterstitialListener(this);
	}
	
  /**
   * The context must be an Activity. Each call replaces the previous interstitial object.
   */
  public void loadInterstitial(Context context, String adId) {
	interstitialAd = new AdsMogoInterstitial((Activity) context, adId, true);
    interstitialAd.setAdsMogoInterstitialListener(listener); 
  }
  
  
}
