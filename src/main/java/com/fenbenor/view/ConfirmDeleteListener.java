/*
 * Handles the confirm button of the delete dialog. It deletes the file at the row's "path" and
 * removes the row at the stored position from the adapter's data.
 */
package com.fenbenor.view;

import android.content.DialogInterface;

import java.io.File;
import java.util.HashMap;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final MusicLibAdapter adapter;
	private final HashMap map;
	private final int position;

	ConfirmDeleteListener(MusicLibAdapter adapter, HashMap map,
			int position) {
		this.adapter = adapter;
		this.map = map;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File file = new File((String) map.get("path"));
		file.delete();
		// The position is the one captured at bind time; notifyDataSetChanged rebinds rows so
		// later rows get their shifted positions.
		adapter.data.remove(position);
		adapter.notifyDataSetChanged();
	}
}
