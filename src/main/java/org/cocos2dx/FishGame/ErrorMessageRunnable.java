/*
 * Shows message in a plain alert with one OK button on the activity from
 * CocosAppHelper.getActivity. It is a Runnable because an AlertDialog must be built and shown on
 * the UI thread.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosAppHelper;

final class ErrorMessageRunnable implements Runnable {
	final FishingJoyAutoUpdateNotifier notifier;
	private final String message;

	ErrorMessageRunnable(FishingJoyAutoUpdateNotifier instance, String text) {
		notifier = instance;
		message = text;
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(CocosAppHelper.getActivity()).setIcon(R.drawable.icon)
				.setMessage(message).setPositiveButton(R.string.strAlertDialogOK, null).create().show();
	}
}
