/*
 * Starts playback in the game music player through GameMusicPlayer.playMusic on each tap of the
 * view.
 */
package org.cocos2dx.FishGame;

import android.view.View;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class MusicPlayClickListener implements View.OnClickListener {
    final FishingJoyWrapper wrapper;

    MusicPlayClickListener(FishingJoyWrapper that) {
        wrapper = that;
    }


    public final void onClick(View view) {
        GameMusicPlayer.playMusic();
    }
}
