package org.cocos2dx.FishGame;

import android.widget.Toast;

import org.cocos2dx.lib.CocosAppHelper;

final class NetworkUnreachableRunnable implements Runnable {
    NetworkUnreachableRunnable()
    {

    }

    public final void run()
    {
        // Shows a short toast, so run it on the UI thread.
        Toast.makeText(CocosAppHelper.getActivity(), R.string.strNetworkUnReachable, Toast.LENGTH_SHORT).show();
    }
}
