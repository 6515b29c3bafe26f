package org.cocos2dx.lib;

final class ShowInterstitialTask implements Runnable {
	final InterstitialAdManager owner;
	
	ShowInterstitialTask(InterstitialAdManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (owner.interstitialAd.getInterstitialAdStart())
		    owner.interstitialAd.showInterstitialAD();
	}
}
