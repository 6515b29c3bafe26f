/*
 * Handles a dialog button click by hiding the share activity's loading view and then finishing the
 * share, whichever button was pressed.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;
import android.view.View;

final class FacebookDismissListener implements DialogInterface.OnClickListener {

	final ShareFacebookActivity activity;

	FacebookDismissListener(ShareFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingView.setVisibility(View.GONE);
		activity.finishShare();
	}

}
