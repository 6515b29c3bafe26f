/*
 * Makes the AdDialog's dialog cancelable when run, so the back key can close it once a delay has
 * passed.
 */
package cn.domob.android.ads;

final class EnableCancelRunnable implements Runnable {

	final AdDialog adDialog;
	final AdDialogOptions options;

	EnableCancelRunnable(AdDialog adDialog, AdDialogOptions options) {
		this.adDialog = adDialog;
		this.options = options;
	}

	@Override
	public final void run() {
		adDialog.dialog.setCancelable(true);
	}
}
