/*
 * Runnable holding a CmgcAdapter reference that shows a short toast from the strSimUnavailable
 * string resource on the current activity.
 */
package org.cocos2dx.billing;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosAppHelper;

final class SimUnavailableToast implements Runnable {

	final CmgcAdapter owner;

	SimUnavailableToast(CmgcAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Toast.makeText(CocosAppHelper.getActivity(), R.string.strSimUnavailable,
				Toast.LENGTH_SHORT).show();
	}

}
