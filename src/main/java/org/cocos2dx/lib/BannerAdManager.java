/*
 * Runs one AdsMogo banner on a repeating show and hide cycle and tells native code when the banner
 * appears or goes away. setup stores the context, ad id and the activity that supplies the ad
 * container, and it must run before showBanner. showBanner places a new AdsMogoLayout in the
 * top-right corner of a full-size RelativeLayout. When an ad arrives, a BannerShowThread waits
 * visibleDurationMs and hides the banner, and the resulting HideBannerTask starts a
 * BannerHideThread that waits hiddenDurationMs and shows it again. A non-null thread field blocks
 * a second timer of that kind until stopTimers clears it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;

import org.cocos2dx.f.AdViewProvider;

public final class BannerAdManager implements AdsMogoListener  {
    private static BannerAdManager instance = null;
    private AdsMogoLayout adLayout = null;
    private AdViewProvider activity = null;
    public InterstitialAdManager interstitial = null;
    
    Context context = null;
    String adId = null;
    private boolean initialized = false;
    private RelativeLayout bannerContainer = null;
    private long lastAdTime = 0;
    int visibleDurationMs = 20000;
    int hiddenDurationMs = 40000;
    private Thread showThread = null;
    private Thread hideThread = null;
    
    private BannerAdManager() {
    }

    /**
     * Creates the single instance on first call without any locking.
     */
    public static BannerAdManager getInstance() {
        if (null == instance) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * The context must be an Activity because showBanner casts it, and the helper's activity must
     * implement AdViewProvider or this cast throws ClassCastException.
     */
    public void setup(Context context, String adId) {
        this.context = context;
        this.adId = adId;   
        this.initialized = true;
        this.activity = (AdViewProvider)CocosAppHelper.getActivity();
    }

    public void showBanner() {
        // Each call builds a fresh layout and registers this manager as its listener, so
        // onReceiveAd for the new layout can start the visible-phase timer.
        adLayout = new AdsMogoLayout((Activity) context, adId);
        adLayout.setAdsMogoListener(this);
        
        // The wrapper fills the ad container while the banner only wraps its content, so
        // removeBanner removes both by dropping the wrapper alone.
        bannerContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        bannerContainer.addView(adLayout, layoutParams);
        activity.getAdContainer().addView(bannerContainer, groupParams);
    }
    
    /**
     * Starts the hidden-phase timer only if none is pending. HideBannerTask calls it right after
     * stopTimers has nulled hideThread, so a new timer starts there.
     */
    public void scheduleShowBanner() {
    	if (hideThread == null) {
    	    hideThread = new BannerHideThread(this);
    	    hideThread.start();
    	}
    }

    /**
     * The null check and the reset to null let this run twice without touching the container
     * again.
     */
    public void removeBanner() {
        if (bannerContainer != null) {
            activity.getAdContainer().removeView(bannerContainer);
            bannerContainer = null;
        }
    }
    
    /**
     * Each field is nulled before its thread is interrupted, so later scheduling checks see no
     * pending timer. The interrupted sleep throws inside the thread's try block, and the thread
     * then ends without posting its task.
     */
    public void stopTimers() {
    	Thread t = showThread;
    	showThread = null;
    	if (t != null) {
    	    t.interrupt();
    	}

    	t = hideThread;
    	hideThread = null;
    	if (t != null) {
    	    t.interrupt();
    	}

    	if (adLayout != null) {
    	    adLayout.clearThread();
    	}
    }

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum arg0) {
		return null;
	}

	/**
	 * When the user closes the ad, this notifies native code on the GL thread, removes the banner
	 * and stops both timers, so the cycle stays stopped. If there is no GL view, none of this
	 * happens.
	 */
	@Override
	public boolean onCloseAd() {
		Cocos2dxGLSurfaceView cocosGlSurfaceView = CocosAppHelper.getGLSurfaceView();
	    if (cocosGlSurfaceView != null) {
	    	cocosGlSurfaceView.queueEvent(new CloseAdTask(this));
	    	removeBanner();
	    	stopTimers();
	    }
		return false;
	}

	@Override
	public void onCloseMogoDialog() {
		
	}

	@Override
	public void onFailedReceiveAd() {
		
	}

	/**
	 * Starts the visible-phase timer only if none is pending, so a later ad does not restart the
	 * countdown. Native code is told on every call, but only when a GL view exists.
	 */
	@Override
	public void onReceiveAd(ViewGroup arg0, String arg1) {
		Cocos2dxGLSurfaceView cocosGlSurfaceView = CocosAppHelper.getGLSurfaceView();
	    if (cocosGlSurfaceView != null) {
	    	if (showThread == null) {
                showThread = new BannerShowThread(this);
                showThread.start();
	    	}
    	    cocosGlSurfaceView.queueEvent(new WillShowAdTask(this));
	    }    
	}

	@Override
	public void onRequestAd(String arg0) {
		
	}

	@Override
	public void onClickAd(String arg0) {
		
	}

	@Override
	public void onRealClickAd() {
		
	}
}
