/*
 * Dialog button handler that hides the ShareActivity loading view before calling finishShare to
 * end the share flow.
 */
package org.cocos2dx.ShareKit;

import android.content.DialogInterface;
import android.view.View;

final class ShareDismissListener implements DialogInterface.OnClickListener {

	final ShareActivity activity;

	ShareDismissListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.loadingView.setVisibility(View.GONE);
		activity.finishShare();
	}

}
