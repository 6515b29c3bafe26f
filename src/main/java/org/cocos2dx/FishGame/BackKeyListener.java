/*
 * Intercepts BACK on the customer-service form and asks before closing it. Choosing Yes goes to
 * ConfirmYesListener, which ends the form, and choosing No goes to ConfirmNoListener, which leaves
 * it open.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.cocos2dx.lib.CocosAppHelper;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final CustomerServiceDialogRunnable owner;
	
	BackKeyListener(CustomerServiceDialogRunnable that) {
		owner = that;
	}

	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down of BACK opens the prompt, so one press gives one prompt. Returning
		// true consumes it, and other keys return false so the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN){
			AlertDialog.Builder builder = new AlertDialog.Builder(CocosAppHelper.getActivity());
			builder.setMessage(R.string.strCustomerServiceConfirmCancel);
			// No sits on the positive button and Yes on the negative one.
			builder.setPositiveButton(R.string.strAlertDialogNo, new ConfirmNoListener(this));
			builder.setNegativeButton(R.string.strAlertDialogYes, new ConfirmYesListener(this));
			builder.create().show();
			return true;
        }
		return false;
	}
}
