/*
 * Updates the share screen's remaining-character counter and send button against a 140-character
 * limit on every text change.
 */
package org.cocos2dx.ShareKit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {

	final ShareActivity activity;

	ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		int l = activity.editText.getText().toString().length();
		// Shows the distance from the limit without a sign. For example, 130 characters shows 10,
		// and 150 shows 10 in red.
		int charNum = l <= 140 ? 140 - l : l - 140;
		// A length of exactly 140 still enables sending. Any longer text disables the button until
		// it is shortened.
		if (l <= 140) {
			activity.countText.setTextColor(Color.DKGRAY);
			if (!activity.sendButton.isEnabled()) {
				activity.sendButton.setEnabled(true);
			}
		} else {
			activity.countText.setTextColor(Color.RED);
			if (activity.sendButton.isEnabled()) {
				activity.sendButton.setEnabled(false);
			}
		}
		activity.countText.setText(String.valueOf(charNum));
	}

}
