package org.cocos2dx.FishGame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the reminder alarms set by FishingJoyWrapper.pushNotification. */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
