/*
 * Handles the feedback form's submit button by reading and updating CustomerService's static
 * state.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final CustomerServiceDialogRunnable owner;

	SubmitClickListener(CustomerServiceDialogRunnable that) {
		owner = that;
	}

	/**
	 * Checks the 3-minute wait, the contact and the message length (1 to 140), then sends the
	 * feedback and ends the form; a failed check only toasts and the form stays open.
	 */
	public final void onClick(View v) {
		// Each check returns on failure, so one tap shows at most one toast and sends nothing.
		if (!CustomerService.canSubmit()) {
			CustomerService.showToast(R.string.strCustomerServiceTooOften);
			return;
		}
		if (!CustomerService.isContactValid()) {
			CustomerService.showToast(R.string.strCustomerServiceContactInvalid);
			return;
		}
		int len = CustomerService.getMessageLength();
		if (len < 1 || len > 140) {
			CustomerService.showToast(R.string.strCustomerServiceMessageLength);
			return;
		}
		CustomerService.submitFeedback();
		// Reset only on this success path; a failed check leaves submitInProgress as it was.
		CustomerService.submitInProgress = false;
		CustomerService.dialog.dismiss();
	}
}
