/*
 * Declares the Java-to-native entry points; each static native method needs its matching symbol in
 * the loaded library, or its first call throws UnsatisfiedLinkError. isLessThanAndroidSDK233 is
 * the one method written in Java.
 */
package org.cocos2dx.lib;

import android.os.Build;

/**
 * The game's natives (libgame, loaded by the game activity).
 */
public final class NativeWrapper {

	public static native void nativeDisableCMOMP();

	public static native void nativeExitGame();

	public static native void nativeOnAppFirstRunTime();

	public static native void nativeRedeemFailed();

	/**
	 * NotifyNativeTask calls this for event 0 and nativeAdViewWillHide for any other event.
	 */
	public static native void nativeAdViewWillShow();

	public static native void nativeAdViewWillHide();

	public static native void nativeTransmitRedeemCode(String code);

	public static native void nativeDidCompleteTransaction(String id);

	public static native void nativeDidFailedTransaction(String id);

	public static native void nativeDidReceivedProducts(String products);

	public static native void nativeParseGameConfigPath(String path);

	public static native void nativeSetGameScenePause(boolean pause);

	public static native boolean nativeCMGCMusicEnabled();

	public static native boolean nativeMoreGameEnabled();

	public static native boolean nativeIsPunchBoxAdEnabled();

	public static native boolean nativeIsSupportAds();

	public static native boolean nativeShortCutEnabled();

	public static native String getChannalIDString();

	/** Android older than 2.3.3 (API 10). */
	public static boolean isLessThanAndroidSDK233() {
		// For example, SDK_INT 9 returns true and 10 returns false.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1;
	}
}
