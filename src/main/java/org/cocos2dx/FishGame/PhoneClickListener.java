/*
 * Opens the phone dialer with the service number when the form's phone text is tapped.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class PhoneClickListener implements View.OnClickListener {

	final CustomerServiceDialogRunnable owner;

	PhoneClickListener(CustomerServiceDialogRunnable that) {
		owner = that;
	}

	public final void onClick(View v) {
		CustomerService.dialPhone();
	}
}
