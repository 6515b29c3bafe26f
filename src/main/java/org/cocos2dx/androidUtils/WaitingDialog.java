/*
 * Is a Dialog that drops its title bar in the constructor, because a window feature must be
 * requested before any content view is set.
 */
package org.cocos2dx.androidUtils;

import android.app.Dialog;
import android.content.Context;

/** A dialog without a title, over which the caller sets its waiting layout. */
public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context) {
		super(context);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	}
}
