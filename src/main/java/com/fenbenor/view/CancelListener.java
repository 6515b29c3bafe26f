package com.fenbenor.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MusicLibAdapter adapter;

	CancelListener(MusicLibAdapter musiclibadapter) {
		adapter = musiclibadapter;
	}

	/**
	 * Only closes the dialog; the file and the row stay.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
