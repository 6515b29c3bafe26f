package org.cocos2dx.FishGame;

import android.os.Handler;

/**
 * The bridge between the music bar, the game and the music rewards.
 */
public final class CMGCMusicPlayer {

	private static Handler handler = null;

	public static void setHandler(MusicHandler musicHandler) {
		handler = musicHandler;
	}

	public static Handler getHandler() {
		return handler;
	}

	/** Hands the coins earned in the music club to the game. */
	public static native void addReward(int coins);
}
