/*
 * Credits the coins totalled in CallbackInitializer.rewardCoins to the player. RewardExitCallback
 * posts it after summing them.
 */
package org.cocos2dx.FishGame;

final class RewardRunnable implements Runnable {
	
	final RewardExitCallback callback;
	
    RewardRunnable(RewardExitCallback that) {
		callback = that;
	}

	public final void run() {
        CMGCMusicPlayer.addReward(CallbackInitializer.rewardCoins);
    }
}
