/*
 * Runnable posted by CmmmAdapter.b() that shows a short toast from the strNetworkUnReachable
 * string resource on the current activity.
 */
package org.cocos2dx.billing;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;
import org.cocos2dx.lib.CocosAppHelper;

final class NetworkUnreachableToast implements Runnable {

	final CmmmAdapter owner;

	NetworkUnreachableToast(CmmmAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Toast.makeText(CocosAppHelper.getActivity(), R.string.strNetworkUnReachable,
				Toast.LENGTH_SHORT).show();
	}

}
