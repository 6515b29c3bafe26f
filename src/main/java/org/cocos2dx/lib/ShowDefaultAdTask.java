/*
 * Shows the fixed banner, makes PunchBoxAdWrapper's instance its listener and starts a load. The
 * listener is set before loadAd, so the results of this load reach the wrapper. The task touches
 * views, so it must run on the UI thread.
 */
package org.cocos2dx.lib;

import android.view.View;

import com.punchbox.request.FixedAdRequest;
import com.punchbox.view.FixedAdView;

import org.cocos2dx.f.AdViewProvider;

/** PunchBoxAdWrapper's default ad: the game's PunchBox banner, which tells the wrapper. */
final class ShowDefaultAdTask implements Runnable {
	@Override
	public final void run() {
		FixedAdView adView = ((AdViewProvider) PunchBoxAdWrapper.activity).getFixedAdView();
		adView.setVisibility(View.VISIBLE);
		adView.setAdListener(PunchBoxAdWrapper.getInstance());
		adView.loadAd(new FixedAdRequest(PunchBoxAdWrapper.activity));
	}
}
