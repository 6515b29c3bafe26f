/*
 * Shows the interstitial only when the SDK reports it started. The no-arg constructor reads the
 * manager's interstitial when the task is created, so InterstitialAdManager must exist by then,
 * and loadInterstitial must have run before run.
 */
package org.cocos2dx.lib;

final class ShowInterstitialTask implements Runnable {
	final InterstitialAdManager owner;
	
	ShowInterstitialTask(InterstitialAdManager owner) {
		this.owner = owner;
	}

	/** PunchBoxAdWrapper's: the interstitial of the AdsMogo banner's manager. */
	ShowInterstitialTask() {
		this(BannerAdManager.getInstance().interstitial);
	}
	
	@Override
	public final void run() {
		if (owner.interstitialAd.getInterstitialAdStart())
		    owner.interstitialAd.showInterstitialAD();
	}
}
