package org.cocos2dx.FishGame;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.CocosAppHelper;

final class LoadingStartRunnable implements Runnable {
    LoadingStartRunnable() {
    }

    /**
     * Touches views, so it must run on the UI thread. The overlay shows, and the frame animation
     * and a rotation then run together.
     */
    public final void run()
    {
        ((LinearLayout)CocosAppHelper.getActivity().findViewById(R.id.LoadingLayout)).setVisibility(View.VISIBLE);
        ImageView imageview = (ImageView)CocosAppHelper.getActivity().findViewById(R.id.Fish);
        imageview.setImageResource(R.anim.fishanimation);
        ((AnimationDrawable)imageview.getDrawable()).start();
        imageview.startAnimation(AnimationUtils.loadAnimation(CocosAppHelper.getActivity(), R.anim.rotateanimation));
    }
}
