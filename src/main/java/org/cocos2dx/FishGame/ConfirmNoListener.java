/*
 * Handles No on the BACK prompt by doing nothing, so only the prompt closes and the form stays.
 */
package org.cocos2dx.FishGame;

import android.content.DialogInterface;

final class ConfirmNoListener implements DialogInterface.OnClickListener {
	final BackKeyListener owner;

	ConfirmNoListener(BackKeyListener that) {
		owner = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
