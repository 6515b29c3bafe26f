package org.cocos2dx.FishGame;

import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.dd;

final class LoadingStopRunnable implements Runnable {
    LoadingStopRunnable() {
    }

    /**
     * Undoes LoadingStartRunnable: it stops the rotation and hides the overlay with GONE (8).
     */
    public final void run()
    {
        ((ImageView)dd.c().findViewById(R.id.Fish)).clearAnimation();
        ((LinearLayout)dd.c().findViewById(R.id.LoadingLayout)).setVisibility(8);
    }
}
