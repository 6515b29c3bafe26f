/*
 * Interstitial callbacks. AdController calls onInterstitialAdReady and onInterstitialAdFailed on
 * the main thread.
 */
package cn.domob.android.ads;

/**
 * The interstitial's listener (InterstitialAd.setAdListener).
 */
public interface InterstitialAdListener {

	void onInterstitialAdDismiss();

	void onInterstitialAdFailed(AdErrorInfo info);

	void onInterstitialAdLeaveApplication();

	void onInterstitialAdPresent();

	void onInterstitialAdReady();

	void onLandingPageClose();

	void onLandingPageOpen();
}
