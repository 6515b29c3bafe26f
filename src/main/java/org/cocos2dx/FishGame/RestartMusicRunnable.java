/*
 * Restarts the game music player through GameMusicPlayer.reStart when run.
 */
package org.cocos2dx.FishGame;

import com.example.fishjoycmomp.utils.GameMusicPlayer;

final class RestartMusicRunnable implements Runnable {
	
    RestartMusicRunnable()
    {
    }

    public final void run()
    {
        GameMusicPlayer.reStart();
    }

}
