/*
 * A dialog button listener that cancels the dialog it was clicked on and keeps no state.
 */
package com.adsmogo.adapters.api;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	CancelDialogClickListener(S2sAnimationEndListener s2sAnimationEndListener) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
