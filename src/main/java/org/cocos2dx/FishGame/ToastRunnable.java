/*
 * Shows a short toast with the given text near the bottom of the screen. It touches a view, so it
 * is posted to a handler, as CustomerService.showToast does.
 */
package org.cocos2dx.FishGame;

import android.view.Gravity;
import android.widget.Toast;

import org.cocos2dx.lib.CocosAppHelper;

final class ToastRunnable implements Runnable {
    private final String message;

    ToastRunnable(String s) {
        super();
        message = s;
    }

    public final void run()
    {
        Toast toast = Toast.makeText(CocosAppHelper.getActivity(), message, Toast.LENGTH_SHORT);
        // at the bottom, raised 50 pixels
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.show();
    }
}
