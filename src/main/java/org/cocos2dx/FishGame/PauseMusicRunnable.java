/*
 * Pauses the game music player through GameMusicPlayer.onPause when run.
 */
package org.cocos2dx.FishGame;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class PauseMusicRunnable implements Runnable {
	
    PauseMusicRunnable()
    {
    }

    public final void run()
    {
        GameMusicPlayer.onPause();
    }
}
