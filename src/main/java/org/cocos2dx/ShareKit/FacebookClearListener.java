/*
 * Dialog button handler that empties the Facebook share screen's text field. It does not touch the
 * dialog or any other view.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;

final class FacebookClearListener implements DialogInterface.OnClickListener {

	final ShareFacebookActivity activity;

	FacebookClearListener(ShareFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.editText.setText("");
	}

}
