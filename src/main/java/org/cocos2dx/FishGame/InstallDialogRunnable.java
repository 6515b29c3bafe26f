/*
 * Shows the install prompt when run on the handler's thread; OK goes to InstallClickListener and
 * Cancel to UpdateCancelListener, both given this runnable.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;

import org.cocos2dx.lib.CocosAppHelper;

final class InstallDialogRunnable implements Runnable {
	final FishingJoyAutoUpdateNotifier notifier;
	
	InstallDialogRunnable(FishingJoyAutoUpdateNotifier instance) {
		this.notifier = instance;
	}
	
	@Override
	public final void run() {		
		// Uses whichever activity CocosAppHelper holds when this runs, not when it was posted.
		AlertDialog installDialog = new AlertDialog.Builder(CocosAppHelper.getActivity()).setIcon(
				R.drawable.icon).setTitle(
				R.string.strPreInstallMessage).setPositiveButton(
				R.string.strAlertDialogOK, new InstallClickListener(this)).setNegativeButton(
				R.string.strAlertDialogCancel, new UpdateCancelListener(this)).create();
		installDialog.show();
	}

}
