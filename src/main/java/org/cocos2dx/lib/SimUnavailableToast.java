/*
 * Shows a short toast with the SIM-unavailable string over the helper's activity. It must run on
 * the UI thread.
 */
package org.cocos2dx.lib;

import android.widget.Toast;

import org.cocos2dx.FishGame.R;

final class SimUnavailableToast implements Runnable {
	@Override
	public final void run() {
		Toast.makeText(CocosAppHelper.getActivity(), R.string.strSimUnavailable, Toast.LENGTH_SHORT)
				.show();
	}
}
