/*
 * Runnable that showFullScreenAdView posts to the main handler. It loads an ad only if init found
 * the full-screen view and AdHelper allows a load, and it keeps the request in the adapter's
 * static field.
 */
package org.cocos2dx.lib;

import com.punchbox.request.FullScreenAdRequest;

final class FullScreenAdLoader implements Runnable {
	@Override
	public final void run() {
        if (PunchBoxMoreGameAdapter.fullScreenView != null && AdHelper.canLoadAd()) {
        	PunchBoxMoreGameAdapter.fullScreenRequest = new FullScreenAdRequest(1);
	    	PunchBoxMoreGameAdapter.fullScreenView.loadAd(PunchBoxMoreGameAdapter.fullScreenRequest);
	    } 
	}
}
