/*
 * Banner callbacks. AdController calls onDomobAdReturned and DomobAdView calls onDomobAdClicked,
 * both on the main thread.
 */
package cn.domob.android.ads;

import android.content.Context;

/**
 * The banner's listener (DomobAdView.setAdListener).
 */
public interface DomobAdListener {

	void onDomobAdClicked(DomobAdView adView);

	void onDomobAdFailed(DomobAdView adView, AdErrorInfo errorInfo);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	Context onDomobAdRequiresCurrentContext();

	void onDomobAdReturned(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);
}
