/*
 * Stand-in for the com.qq.e ad SDK's banner view (com.qq.e.ads.AdView): an empty view of the
 * banner's size that stays hidden until an ad is fetched.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String appId) {
		super(activity);
		setMinimumWidth(size.width);
		setMinimumHeight(size.height);
		setVisibility(INVISIBLE);
	}

	public void fetchAd(AdRequest request) {
		setVisibility(VISIBLE);
	}
}
