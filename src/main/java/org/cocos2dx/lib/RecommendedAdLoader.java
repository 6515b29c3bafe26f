package org.cocos2dx.lib;

import com.punchbox.request.RecommendedRequest;

final class RecommendedAdLoader implements Runnable {
	@Override
	public final void run() {
        // Loads only if the view was found and AdHelper allows a load, and only then pauses the game.
        if (PunchBoxMoreGameAdapter.recommendedView != null && AdHelper.canLoadAd()) {
        	NativeWrapper.nativeSetGameScenePause(true);
        	PunchBoxMoreGameAdapter.recommendedRequest = new RecommendedRequest(1);
        	PunchBoxMoreGameAdapter.recommendedView.loadAd(PunchBoxMoreGameAdapter.recommendedRequest);
	    }
	}
}
