/*
 * Handles a row's play button. It opens PlayerActivity with the row's name without ".mp3" as
 * title, its path as url, and its type. The row is read from data at click time, using the
 * position captured when the row was bound.
 */
package com.fenbenor.view;

import android.content.Intent;
import android.view.View;

import com.fenbenor.ui.PlayerActivity;

import java.util.HashMap;

class PlayClickListener implements View.OnClickListener {
	final MusicLibAdapter adapter;
	private final int position;

	PlayClickListener(MusicLibAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 将传入的参数和实际的bean系统对应
		Intent intent = new Intent(adapter.mContext, PlayerActivity.class);
		intent.putExtra("title",
				((String) ((HashMap) adapter.data.get(position)).get("name"))
						.replace(".mp3", ""));
		intent.putExtra("url", (String) ((HashMap) adapter.data
				.get(position)).get("path"));
		intent.putExtra("type", (String) ((HashMap) adapter.data
				.get(position)).get("type"));
		adapter.mContext.startActivity(intent);
	}
}
