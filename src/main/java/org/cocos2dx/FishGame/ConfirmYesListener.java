/*
 * Ends the feedback form after closing is confirmed with the BACK key.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class ConfirmYesListener implements DialogInterface.OnClickListener {
	final BackKeyListener owner;

	ConfirmYesListener(BackKeyListener that) {
		owner = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Clearing the flag lets showDialog open a new form later. dialog is set here because the
		// form was shown.
		CustomerService.submitInProgress = false;
		CustomerService.dialog.dismiss();
	}
}
