/*
 * Ad tasks cast PunchBoxAdWrapper.activity to this interface to reach the fixed banner and the ad
 * container, so that activity must implement it.
 */
package org.cocos2dx.f;

import android.widget.RelativeLayout;

import com.punchbox.view.FixedAdView;

/** The game's activity as the ads see it: the fixed ad view and the container ads go into. */
public interface AdViewProvider {
	public FixedAdView getFixedAdView();

	public RelativeLayout getAdContainer();
}
