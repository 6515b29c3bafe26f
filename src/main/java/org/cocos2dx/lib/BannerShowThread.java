/*
 * Timer for the visible phase: it sleeps visibleDurationMs, then posts HideBannerTask to the main
 * thread and queues WillHideAdTask on the GL thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;

final class BannerShowThread extends Thread {
	final BannerAdManager bannerManager;
	
	BannerShowThread(BannerAdManager bannerManager) {
		super();
		this.bannerManager = bannerManager;
	}
	
	@Override
	public final void run() {
		try {
	    		Thread.sleep(bannerManager.visibleDurationMs);
	    		
	    		Handler mainHandler = CocosAppHelper.getHandler();
	    		if (mainHandler != null ) {
	    			// Native code is told about the hide only when the main handler exists. An
	    			// interrupt during the sleep skips both steps.
	    			mainHandler.post(new HideBannerTask(this));
	   
	                Cocos2dxGLSurfaceView cocosGlSurfaceView = CocosAppHelper.getGLSurfaceView();
	                if (cocosGlSurfaceView != null) {
	                	cocosGlSurfaceView.queueEvent(new WillHideAdTask(this));
	                }
	    		}
                
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	}
}
