package org.cocos2dx.FishGame;

import android.content.DialogInterface;

/**
 * Handles No on the close prompt by doing nothing, so only the prompt closes and the form stays.
 */
final class CloseNoListener implements DialogInterface.OnClickListener {
	final CloseButtonListener owner;

	CloseNoListener(CloseButtonListener that) {
		owner = that;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
