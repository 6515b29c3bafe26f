/*
 * Dialog button handler that clears the ShareActivity text field and does nothing else.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;

final class ShareClearListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	ShareClearListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.editText.setText("");
	}

}
