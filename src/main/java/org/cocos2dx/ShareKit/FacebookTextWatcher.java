/*
 * Keeps the Facebook share screen's counter and send button in step with a 60000-character limit.
 * It recalculates after every edit.
 */
package org.cocos2dx.ShareKit;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class FacebookTextWatcher implements TextWatcher {
	
	final ShareFacebookActivity activity;
	
	
	FacebookTextWatcher(final ShareFacebookActivity activity) {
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
		// Reads the whole field rather than the change arguments, so pastes and deletions count
		// the same way.
		int l = activity.editText.getText().toString().length();
		// The count is always non-negative: 59990 characters shows 10, and 60005 shows 5. Only the
		// red colour marks overflow.
		int charNum = l <= 60000 ? 60000 - l : l - 60000;
		// Exactly 60000 characters is still allowed. The isEnabled checks only avoid redundant
		// setEnabled calls.
		if (l <= 60000) {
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
