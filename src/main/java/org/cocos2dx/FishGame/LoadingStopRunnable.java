package org.cocos2dx.FishGame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.CocosAppHelper;

final class LoadingStopRunnable implements Runnable {
    LoadingStopRunnable() {
    }

    /**
     * Undoes LoadingStartRunnable: it stops the rotation and hides the overlay with GONE.
     */
    public final void run()
    {
        ((ImageView)CocosAppHelper.getActivity().findViewById(R.id.Fish)).clearAnimation();
        ((LinearLayout)CocosAppHelper.getActivity().findViewById(R.id.LoadingLayout)).setVisibility(View.GONE);
    }
}
