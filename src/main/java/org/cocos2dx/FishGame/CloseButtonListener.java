/*
 * Asks for confirmation when the form's close button is tapped, using the same prompt as BACK.
 * CloseYesListener ends the form and CloseNoListener leaves it open.
 */
package org.cocos2dx.FishGame;

import android.app.AlertDialog;
import android.view.View;

import org.cocos2dx.lib.CocosAppHelper;

final class CloseButtonListener implements View.OnClickListener {
	final CustomerServiceDialogRunnable owner;

	CloseButtonListener(CustomerServiceDialogRunnable that) {
		owner = that;
	}

	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CocosAppHelper.getActivity());
		builder.setMessage(R.string.strCustomerServiceConfirmCancel);
		// No is on the positive button and Yes on the negative one, as in BackKeyListener.
		builder.setPositiveButton(R.string.strAlertDialogNo, new CloseNoListener(this));
		builder.setNegativeButton(R.string.strAlertDialogYes, new CloseYesListener(this));
		builder.create().show();
	}
}
