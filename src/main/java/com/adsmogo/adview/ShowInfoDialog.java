/*
 * Holds what a phone-call ad's dialog needs (the activity, the adapter and the number). Its
 * methods close the dialog and open the dialer on that number.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.adsmogo.adapters.api.PublicCustomAdapter;
import com.adsmogo.util.L;

/**
 * The dialog of an ad that offers a phone call: its touch listeners close it or dial the
 * ad's number and tell the adapter of the click.
 */
public class ShowInfoDialog {
	Activity activity;
	PublicCustomAdapter infoAdapter;
	String phoneNumber;
	Dialog dialog;

	public ShowInfoDialog(Activity activity, PublicCustomAdapter infoAdapter, String phoneNumber) {
		this.activity = activity;
		this.infoAdapter = infoAdapter;
		this.phoneNumber = phoneNumber;
	}

	/**
	 * The null and isShowing checks make this a no-op when no dialog is set or it is already gone,
	 * so it can be called more than once.
	 */
	void closeInfoDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The dialog is closed first. ACTION_DIAL only opens the dialer with the number filled in and
	 * does not place the call; if no app takes the intent, the error is only logged.
	 */
	void callPhone() {
		closeInfoDialog();
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "open tel err:" + e);
		}
	}
}
