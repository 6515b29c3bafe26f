/*
 * Builds a fresh notification on each alarm and posts it under one fixed id.
 */
package org.cocos2dx.FishGame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarms set by FishingJoyWrapper.pushNotification and posts a notification
 * that opens the game; "startandhint" adds a hint text, "onlystart" shows the name only.
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Because the id is fixed, a new reminder replaces any earlier one still shown.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent start = new Intent(context, FishingJoyWrapper.class);
		start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The pending intent launches FishingJoyWrapper in a new task, since a receiver has no
		// task of its own.
		PendingIntent pending = PendingIntent.getActivity(context, 0, start, 0);
		String title = context.getString(R.string.app_name);
		// Any action other than startandhint, not only onlystart, leaves text null, so the ticker
		// shows the title and the body line has no text.
		String text = "startandhint".equals(intent.getAction()) ? context.getString(R.string.strRemindHint) : null;
		Notification n = new Notification(R.drawable.icon, text == null ? title : text, System.currentTimeMillis());
		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.setLatestEventInfo(context, title, text, pending);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
	}
}
