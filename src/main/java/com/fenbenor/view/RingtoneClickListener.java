/*
 * Handles a row's set-as button. It registers the file through getUri before the dialog opens,
 * empties adapter.strs, and then shows a multi-choice dialog. One ifChecked array serves as the
 * builder's initial state and is shared by both listeners, so ticks recorded by one are read by
 * the other.
 */
package com.fenbenor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;

class RingtoneClickListener implements View.OnClickListener {
	final MusicLibAdapter adapter;
	private final HashMap map;

	RingtoneClickListener(MusicLibAdapter adapter, HashMap map) {
		this.adapter = adapter;
		this.map = map;
	}

	@Override
	public void onClick(View view) {
		// The index order 0 call ringtone, 1 notification, 2 alarm is what
		// RingtoneConfirmListener's index checks rely on.
		String[] ss = { "来电铃声", "通知铃声", "闹钟铃声" };
		final boolean[] ifChecked = { false, false, false };
		final Uri uri = adapter.getUri((String) map.get("path"));
		adapter.strs = "";
		AlertDialog.Builder alertbuilder = new AlertDialog.Builder(((Activity) adapter.mContext)
				.getParent());
		alertbuilder.setTitle("设置为");
		alertbuilder.setMultiChoiceItems(ss, ifChecked,
				new RingtoneChoiceListener(this,ifChecked));
		alertbuilder.setPositiveButton("确定",
				new RingtoneConfirmListener(this,ifChecked,uri));
		alertbuilder.setNeutralButton("取消", null);
		AlertDialog alertdialog = alertbuilder.create();
		alertdialog.show();
	}

}
