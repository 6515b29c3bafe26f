/*
 * Closes the dialog whose button was clicked and leaves the adapter's rows and files as they are.
 */
package com.fenbenor.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MusicLibAdapter adapter;

	CancelListener(MusicLibAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
