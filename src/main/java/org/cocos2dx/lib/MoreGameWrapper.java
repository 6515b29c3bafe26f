/*
 * Static front for the more-games feature: it holds one adapter and forwards show and reward-check
 * requests to it. Each operation asks native code, through isMoreGameEnabled, whether the feature
 * is on. When the feature is off, the adapter stays unset and calls are ignored. The logging flag
 * is stored here and pushed to an adapter when that adapter is set.
 */
package org.cocos2dx.lib;

public final class MoreGameWrapper {
	private static boolean loggingEnabled = false;
	private static MoreGameAdapter currentAdapter = null;

	/**
	 * 配置更多游戏模块 
	 */
	public static void setCurrentAdapter(MoreGameAdapter adapter) {
		CocosAppHelper.log("MoreGameWrapper", "setCurrentAdapter");

		// When the feature is off, the adapter is not stored, so later show and reward calls find
		// null and do nothing.
		if (isMoreGameEnabled()) {
			currentAdapter = adapter;
			currentAdapter.enableLogging(loggingEnabled);
		}
	}

	/**
	 * 是否启用更多游戏
	 * @return true - enabled, false - disabled
	 */
	public static boolean isMoreGameEnabled() {
		boolean enabled = NativeWrapper.nativeMoreGameEnabled();

		if (!enabled) {
			CocosAppHelper.log("MoreGameWrapper", "nativeEnabled return false!");
		}

		return enabled;
	}

	/**
	 * 显示更多游戏界面
	 */
	public static void showMoreGame() {
		CocosAppHelper.log("MoreGameWrapper", "showMoreGame");
		
		// The null check runs first, so native code is queried only after an adapter is set.
		if (currentAdapter != null && isMoreGameEnabled()) {
			currentAdapter.show();
		}
	}

	/**
	 * 查询游戏推广奖励
	 */
	public static void checkAppPromotionAward() {
		CocosAppHelper.log("MoreGameWrapper", "checkAppPromotionAward");

		if (currentAdapter != null && isMoreGameEnabled()) {
			currentAdapter.checkReward();
		}
	}

	/**
	 * 禁用日志输出
	 */
	public static void disableLogging () {
		CocosAppHelper.log("MoreGameWrapper", "enableLogging:false");

		// Only the stored flag changes; an adapter that is already set is not told, so the flag
		// affects only adapters set afterwards.
		if (isMoreGameEnabled()) {
			loggingEnabled = false;
		}
	}
}
