/*
 * checkVersion reads version info from a URL on a new thread and stores it in the public static
 * fields. It then reports 0 or -1 to callback. The running flag stops a second check from starting
 * while one is in flight. RemoteConfig starts the check with its v2update value. installApk hands
 * an apk file to the system installer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.json.JSONObject;

/**
 * The newest version the game server offers, and the installer of a downloaded apk.
 */
public final class ApkUpdater {

	public static String versionName = null;
	public static int versionCode = 0;
	public static String updateUrl = null;

	private static boolean running = false;

	/** Called back when a version check ends (the game's update notifier). */
	public static UpdateCallback callback = null;

	/**
	 * Fetches the newest version's info, {"versionName","versionCode","url"}, from the url in the
	 * background, then tells the callback: 0 when read, -1 when not.
	 */
	public static void checkVersion(final String url) {
		// A missing url or callback, or a check already in flight, returns without calling back.
		if (url == null || callback == null || running) {
			return;
		}
		running = true;
		new Thread() {
			@Override
			public void run() {
				int errorCode = 0;
				try {
					JSONObject info = new JSONObject(HttpUtil.get(url));
					// A missing key throws and gives -1, but fields read before that key keep
					// their new values.
					versionName = info.getString("versionName");
					versionCode = info.getInt("versionCode");
					updateUrl = info.getString("url");
				} catch (Exception e) {
					CocosAppHelper.log("ApkUpdater", "check failed: " + e);
					errorCode = -1;
				}
				// Cleared before the callback, so the callback itself may start another check.
				running = false;
				callback.onCheckVersionResponse(errorCode);
			}
		}.start();
	}

	public static boolean isRunning() {
		return running;
	}

	public static void installApk(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
