/*
 * Dismisses the AdDialog it holds when run, so it can be posted with a delay.
 */
package cn.domob.android.ads;

final class AutoDismissRunnable implements Runnable {

	final AdDialog adDialog;

	AutoDismissRunnable(AdDialog adDialog) {
		this.adDialog = adDialog;
	}

	@Override
	public final void run() {
		adDialog.dismiss();
	}
}
