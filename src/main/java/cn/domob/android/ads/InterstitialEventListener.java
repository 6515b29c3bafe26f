/*
 * DialogDismissListener calls onDismiss; InterstitialAd passes an InterstitialEventForwarder.
 */
package cn.domob.android.ads;

/**
 * Events of the window an interstitial is shown in.
 */
interface InterstitialEventListener {

	void onPresent();

	void onProgress();

	void onDismiss();
}
