/*
 * Handles the confirm button of the set-as dialog. For each ticked index it sets uri as that
 * default sound and appends a label to adapter.strs, then shows a toast if anything was set.
 */
package com.fenbenor.view;

import android.content.DialogInterface;
import android.net.Uri;

class RingtoneConfirmListener implements DialogInterface.OnClickListener {
	private final boolean[] ifChecked;
	final RingtoneClickListener listener;
	private final Uri uri;

	RingtoneConfirmListener(RingtoneClickListener listener,
			boolean[] ifChecked, Uri uri) {
		this.listener = listener;
		this.ifChecked = ifChecked;
		this.uri = uri;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Labels get "、" only after the first one; e.g. ticks at 1 and 2 give 通知、闹钟. Index 0 is
		// handled first, after strs was emptied, so it needs no separator.
		for (int j = 0; j < ifChecked.length; j++)
			if (ifChecked[j]) {
				if (j == 0) {
					listener.adapter.setMyRingtone(uri);
					listener.adapter.strs = listener.adapter.strs + "来电";
				} else {
					if (j == 1) {
						if (!listener.adapter.strs.equals(""))
							listener.adapter.strs = listener.adapter.strs + "、通知";
						else
							listener.adapter.strs = listener.adapter.strs + "通知";
						listener.adapter.setMyNotification(uri);
						// Without continue, index 1 would also fall into the alarm branch below,
						// which handles every index above 1.
						continue;
					}
					if (!listener.adapter.strs.equals(""))
						listener.adapter.strs = listener.adapter.strs + "、闹钟";
					else
						listener.adapter.strs = listener.adapter.strs + "闹钟";
					listener.adapter.setMyAlarm(uri);
				}
			}

		if (!listener.adapter.strs.equals(""))
			listener.adapter.setToast(listener.adapter.strs);
	}
}
