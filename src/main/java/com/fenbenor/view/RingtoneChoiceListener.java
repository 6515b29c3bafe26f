package com.fenbenor.view;

import android.content.DialogInterface;

/**
 * Writes into the same array the builder got as initial state. which follows the order of ss.
 */
class RingtoneChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] ifChecked;
	final RingtoneClickListener listener;

	RingtoneChoiceListener(RingtoneClickListener listener,
			boolean[] ifChecked) {
		this.listener = listener;
		this.ifChecked = ifChecked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		ifChecked[which] = isChecked;
	}
}
