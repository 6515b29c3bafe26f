package org.cocos2dx.FishGame;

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
        Toast toast = new Toast(CocosAppHelper.getActivity());
        toast = Toast.makeText(CocosAppHelper.getActivity(), message, 0);
        // 80 is Gravity.BOTTOM, raised 50 pixels. The duration 0 above is LENGTH_SHORT.
        toast.setGravity(80, 0, 50);
        toast.show();
    }
}
