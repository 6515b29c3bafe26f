/*
 * OK handler for the update prompt. It queues the APK at ApkUpdater.updateUrl with
 * DownloadManager, then records the returned id and a downloading flag in
 * FishingJoyAutoUpdateNotifier's static fields.
 */
package org.cocos2dx.FishGame;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import org.cocos2dx.lib.ApkUpdater;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
	final UpdatePromptRunnable owner;

	UpdateDownloadClickListener(UpdatePromptRunnable that) {
		owner = that;
	}

	/** The download runs in DownloadManager; FishingJoyAutoUpdateNotifier hears when it ends. */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DownloadManager dm = (DownloadManager) owner.activity.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApkUpdater.updateUrl));
		request.setMimeType("application/vnd.android.package-archive");
		// Saves the file as FishGame.apk in the app's own external files folder, and the MIME type
		// marks it as an Android package.
		request.setDestinationInExternalFilesDir(owner.activity, null, "FishGame.apk");
		// The id picks out this download among all DownloadManager downloads, so it can be matched
		// later.
		FishingJoyAutoUpdateNotifier.downloadId = dm.enqueue(request);
		FishingJoyAutoUpdateNotifier.downloading = true;
	}
}
