/*
 * Keeps the form's remaining-character counter current while the message is edited.
 */
package org.cocos2dx.FishGame;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

	final CustomerServiceDialogRunnable owner;

	MessageTextWatcher(CustomerServiceDialogRunnable that) {
		owner = that;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// onTextChanged runs on each edit after the text has changed, so the recount sees the new
		// length.
		CustomerService.updateTextLeft();
	}
}
