/*
 * Sends an empty message with code 0 to the handler from CMGCMusicPlayer when the view is tapped.
 */
package org.cocos2dx.FishGame;

import android.view.View;

final class MusicHandlerClickListener implements View.OnClickListener {

    final FishingJoyWrapper wrapper;

    MusicHandlerClickListener(FishingJoyWrapper that) {
        wrapper = that;
    }


    public final void onClick(View view)
    {
        CMGCMusicPlayer.getHandler().sendEmptyMessage(0);
    }
}
