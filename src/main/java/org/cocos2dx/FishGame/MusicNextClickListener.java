/*
 * Moves the game music player to the next track through GameMusicPlayer.nextMusic on each tap of
 * the view.
 */
package org.cocos2dx.FishGame;

import android.view.View;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class MusicNextClickListener implements View.OnClickListener {

    final FishingJoyWrapper wrapper;

    MusicNextClickListener(FishingJoyWrapper that) {
        wrapper = that;
    }


    public final void onClick(View view) {
        GameMusicPlayer.nextMusic();
    }
}
