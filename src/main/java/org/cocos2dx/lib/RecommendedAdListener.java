/*
 * Listener for the recommended-games view. It reports received and dismissed ads to AdHelper and
 * clears the game pause on dismissal or a failed load. Presentation is ignored.
 */
package org.cocos2dx.lib;

import com.punchbox.exception.PBException;
import com.punchbox.listener.AdListener;

public final class RecommendedAdListener implements AdListener {
	@Override
	public final void onDismissScreen() {
		NativeWrapper.nativeSetGameScenePause(false);
		AdHelper.onAdDismissed(0);
	}

	@Override
	public final void onFailedToReceiveAd(PBException exception) {
		NativeWrapper.nativeSetGameScenePause(false);
	}

	@Override
	public final void onPresentScreen() {
		// ignore
	}

	@Override
	public final void onReceiveAd() {
		AdHelper.onAdReceived();
	}
}
