package org.cocos2dx.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The newest version the game server offers, and the installer of a downloaded apk.
 */
public final class ApkUpdater {

	public static String versionName = null;
	public static int versionCode = 0;
	public static String updateUrl = null;

	private static boolean running = false;

	public static boolean isRunning() {
		return running;
	}

	public static void installApk(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
