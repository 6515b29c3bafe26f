/*
 * Ends the feedback form after closing is confirmed from the close button.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class CloseYesListener implements DialogInterface.OnClickListener {
	final CloseButtonListener owner;

	CloseYesListener(CloseButtonListener that) {
		owner = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Clearing the flag lets CustomerService.showDialog open a new form later.
		CustomerService.submitInProgress = false;
		CustomerService.dialog.dismiss();
	}
}
