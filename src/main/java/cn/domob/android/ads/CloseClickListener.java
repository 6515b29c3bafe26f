/*
 * Click listener that dismisses its AdDialog, so it can serve as the dialog's close button.
 */
package cn.domob.android.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final AdDialog adDialog;

	CloseClickListener(AdDialog adDialog) {
		this.adDialog = adDialog;
	}

	@Override
	public final void onClick(View v) {
		adDialog.dismiss();
	}
}
