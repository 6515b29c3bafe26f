package org.cocos2dx.lib;

import com.punchbox.request.RecommendedRequest;

final class RecommendedAdLoader implements Runnable {
	@Override
	public final void run() {
        // Loads only if the view was found and AdHelper allows a load.
        if (PunchBoxMoreGameAdapter.recommendedView != null && AdHelper.canLoadAd()) {
        	PunchBoxMoreGameAdapter.recommendedRequest = new RecommendedRequest(1);
        	PunchBoxMoreGameAdapter.recommendedView.loadAd(PunchBoxMoreGameAdapter.recommendedRequest);
	    }
	}
}
