/*
 * Static bridge that moves game calls onto the thread of the Handler given to setHandler.
 * addReward goes the other way, into native code.
 */
package org.cocos2dx.FishGame;

import android.os.Handler;

/**
 * The bridge between the music bar, the game and the music rewards.
 */
public final class CMGCMusicPlayer {

	/**
	 * Null until setHandler runs. pauseMusic, restartMusic and resetReward dereference it, so they
	 * must not be called before then.
	 */
	private static Handler handler = null;

	public static void setHandler(MusicHandler musicHandler) {
		handler = musicHandler;
	}

	public static Handler getHandler() {
		return handler;
	}

	/** The game pauses the music bar's track (on the UI thread). */
	public static void pauseMusic() {
		handler.post(new PauseMusicRunnable());
	}

	/** The game goes on: the music bar's track paused by it plays again. */
	public static void restartMusic() {
		handler.post(new RestartMusicRunnable());
	}

	/** The game took the music club's reward: its records are reset. */
	public static void resetReward() {
		handler.post(new ResetRewardRunnable());
	}

	/** Hands the coins earned in the music club to the game. */
	public static native void addReward(int coins);
}
