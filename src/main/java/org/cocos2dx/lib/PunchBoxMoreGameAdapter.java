/*
 * More-games adapter for the imported ad SDK. init creates the singleton, registers it with
 * MoreGameWrapper, and looks up the full-screen and recommended-games views in the activity
 * layout, attaching a listener to each. The views and the latest requests live in static fields
 * that the loader runnables read. Showing either ad posts a loader to the main handler, which
 * checks the view and AdHelper.canLoadAd before loading. destroyAdViews releases whichever views
 * were found.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

import com.punchbox.request.FullScreenAdRequest;
import com.punchbox.request.RecommendedRequest;
import com.punchbox.view.FullScreenAdView;
import com.punchbox.view.RecommendedView;

import org.cocos2dx.FishGame.R;

public final class PunchBoxMoreGameAdapter implements MoreGameAdapter {
	private static PunchBoxMoreGameAdapter instance;
	static FullScreenAdRequest fullScreenRequest = null;
	static RecommendedRequest recommendedRequest = null;
	static FullScreenAdView fullScreenView = null;
	static RecommendedView recommendedView = null;
	

	/**
	 * 显示全屏广告
	 */
	public static void showFullScreenAdView() {
		CocosAppHelper.log("PBMoreGameAdapter", "showFullScreenAdView");
		
		// Without a handler, the full-screen request is dropped without notice.
		Handler handler = CocosAppHelper.getHandler();
		if (handler != null) {
			handler.post(new FullScreenAdLoader());
		}		
	}

	/**
	 * 初始化 SDK
	 */
	public static void init(Activity activity) {
        // If the feature is off or NativeWrapper.isLessThanAndroidSDK233 returns true, init does
        // nothing, and the views stay null so that both loaders skip.
        if (MoreGameWrapper.isMoreGameEnabled() && !NativeWrapper.isLessThanAndroidSDK233()) {
			instance = new PunchBoxMoreGameAdapter();
			MoreGameWrapper.setCurrentAdapter(instance);

			// 配置全屏广告 
            fullScreenView = (FullScreenAdView)activity.findViewById(R.id.fullscr);
            // findViewById returns null when the layout lacks the view; a listener is attached
            // only to a view that exists.
            if (fullScreenView != null) {
                fullScreenView.setAdListener(new FullScreenAdListener());
            }		

			// 配置更多游戏
	        recommendedView = (RecommendedView)activity.findViewById(R.id.recommendedview);
	        if (recommendedView != null) {
		        recommendedView.setAdListener(new RecommendedAdListener());
            }
		}
	}

	/**
	 * 销毁 AdView 组件
	 */
	public static void destroyAdViews() {
		// Either view is null if init was skipped or the layout lacked it.
		if (fullScreenView != null) {
			fullScreenView.destroy();
		}
		if (recommendedView != null) {
			recommendedView.destroy();
		}
	}

	@Override
	public final void checkReward() {
		// The reward check runs later on the main handler; without a handler it is dropped.
		Handler handler = CocosAppHelper.getHandler();
		if (handler != null) {
			handler.post(new PunchBoxRewardRunnable(this));
		}
	}

	@Override
	public final void enableLogging(boolean enable) {
	}
	
	@Override
	public final void show() {
		// RecommendedAdLoader pauses the game when it loads the view; RecommendedAdListener
		// unpauses it on dismiss or on a failed load.
		Handler handler = CocosAppHelper.getHandler();
		if (handler != null) {
			handler.post(new RecommendedAdLoader());
		}
	}
}
