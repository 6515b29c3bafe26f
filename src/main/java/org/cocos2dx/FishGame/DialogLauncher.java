/*
 * Posts redeem-code UI work. showRedeemDialog posts the dialog to the app handler, and
 * notifyRedeemFailed posts the failure notice to the GL view.
 */
package org.cocos2dx.FishGame;

import android.os.Handler;
import android.view.View;

import org.cocos2dx.lib.CocosAppHelper;

public final class DialogLauncher {
	
	private static String pendingText = null;
	
	public static void showRedeemDialog() {
		Handler handler = CocosAppHelper.getHandler();
		// With no handler or view, the request is dropped without notice.
		if (handler != null) {
			handler.post(new RedeemDialogRunnable());
		}
	}
	
	public static void notifyRedeemFailed() {
		View view = CocosAppHelper.getGLSurfaceView();
		if (view != null) {
			view.post(new RedeemFailedRunnable());
		}
	}

}
