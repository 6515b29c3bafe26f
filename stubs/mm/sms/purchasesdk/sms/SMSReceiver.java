/*
 * Stand-in for China Mobile MM billing's SMS result receiver (mm.sms.purchasesdk.sms.SMSReceiver):
 * it logs each sent/delivered broadcast with its result code under the tag "SMSReceiver".
 */
package mm.sms.purchasesdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("SMSReceiver", intent.getAction() + " " + getResultCode());
	}
}
