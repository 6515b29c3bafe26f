/*
 * Makes a hidden close button visible when run, so it can be posted with a delay and the button
 * appears only after a wait.
 */
package cn.domob.android.ads;

import android.view.View;
import android.widget.ImageButton;

final class ShowCloseButtonRunnable implements Runnable {

	final AdDialog adDialog;
	final ImageButton button;

	ShowCloseButtonRunnable(AdDialog adDialog, ImageButton button) {
		this.adDialog = adDialog;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setVisibility(View.VISIBLE);
	}
}
