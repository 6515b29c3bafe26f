/*
 * Handles a row's delete button. It passes the row's map and position, both captured when getView
 * bound the row, to the adapter's confirmation dialog.
 */
package com.fenbenor.view;

import android.view.View;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener {
	private final HashMap map;
	final MusicLibAdapter adapter;
	private final int position;

	DeleteClickListener(MusicLibAdapter adapter, HashMap map, int position) {
		this.adapter = adapter;
		this.map = map;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.showDeleteStorageDialog(map, position);
	}
}
