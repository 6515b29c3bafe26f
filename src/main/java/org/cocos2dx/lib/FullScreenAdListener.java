/*
 * Listener for the full-screen ad view. It only logs the dismiss, failed-load and received events,
 * and it ignores presentation. Unlike the recommended-games listener, it never changes the game's
 * pause state.
 */
package org.cocos2dx.lib;

import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;

public final class FullScreenAdListener implements AdListener {
	@Override
	public final void onDismissScreen() {
		CocosAppHelper.log("PBMoreGameAdapter", "onDismissScreen");
	}

	@Override
	public final void onFailedToReceiveAd(PBException exception) {
		CocosAppHelper.log("PBMoreGameAdapter", "onFailedToReceiveAd");
	}

	@Override
	public final void onPresentScreen() {
		// ignore
	}

	@Override
	public final void onReceiveAd() {
		CocosAppHelper.log("PBMoreGameAdapter", "onReceiveAd");
	}
}
