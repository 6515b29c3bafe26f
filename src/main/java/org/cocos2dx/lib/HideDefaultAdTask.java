/*
 * Hides the fixed banner with GONE, which also frees its layout space; the cast throws unless
 * PunchBoxAdWrapper.activity implements AdViewProvider.
 */
package org.cocos2dx.lib;

import android.view.View;

import org.cocos2dx.f.AdViewProvider;

final class HideDefaultAdTask implements Runnable {
	@Override
	public final void run() {
		((AdViewProvider) PunchBoxAdWrapper.activity).getFixedAdView().setVisibility(View.GONE);
	}
}
