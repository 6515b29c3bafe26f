/*
 * Hands an action code to the UI thread for adapter setup, but only when both bk.a() and the
 * billing config flag hold.
 */
package org.cocos2dx.billing;

import org.cocos2dx.lib.bk;
import org.cocos2dx.lib.CocosAppHelper;

public final class BillingDispatcher {
	public static void dispatchAction(int action) {
		if(bk.a() && org.cocos2dx.config.AppConfig.isBillingEnabled())
		{
			CocosAppHelper.getActivity().runOnUiThread(new BillingActionRunnable(action));
		}
	}
}
