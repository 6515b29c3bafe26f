package com.fenbenor.view;

import android.content.DialogInterface;

/**
 * Writes into the same array the builder got as initial state. i follows the order of ss.
 */
class RingtoneChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] ifChecked;
	final RingtoneClickListener listener;

	RingtoneChoiceListener(RingtoneClickListener ringtoneclicklistener,
			boolean[] flag) {
		listener = ringtoneclicklistener;
		ifChecked = flag;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
		ifChecked[i] = flag;
	}
}
