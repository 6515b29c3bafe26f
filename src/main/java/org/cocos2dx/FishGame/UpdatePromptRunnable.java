/*
 * Posted to the UI thread to show the new-version dialog. OK hands over to
 * UpdateDownloadClickListener, which reaches the activity through this runnable's activity field,
 * and Cancel only closes the dialog.
 */
package org.cocos2dx.FishGame;

import android.app.Activity;
import android.app.AlertDialog;

import org.cocos2dx.lib.ApkUpdater;

final class UpdatePromptRunnable implements Runnable {
	final FishingJoyAutoUpdateNotifier notifier;
	final Activity activity;

	UpdatePromptRunnable(FishingJoyAutoUpdateNotifier instance, Activity context) {
		notifier = instance;
		activity = context;
	}

	/** Asks whether to download the new version; OK starts the download. A game that is gone asks nothing. */
	@Override
	public final void run() {
		// Showing a dialog for a destroyed activity fails with a window error, so the prompt is
		// dropped instead.
		if (activity.isDestroyed()) {
			return;
		}
		new AlertDialog.Builder(activity).setIcon(R.drawable.icon)
				.setTitle(activity.getString(R.string.strNewVersion, ApkUpdater.versionName))
				.setPositiveButton(R.string.strAlertDialogOK, new UpdateDownloadClickListener(this))
				.setNegativeButton(R.string.strAlertDialogCancel, null).create().show();
	}
}
