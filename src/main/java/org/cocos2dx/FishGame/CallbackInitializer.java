/*
 * Installs the reward exit and gift push callbacks into FishingJoyWrapper's static hooks.
 */
package org.cocos2dx.FishGame;

public final class CallbackInitializer {
	
	static int rewardCoins;

	protected static void initCallbacks() {
		FishingJoyWrapper.exitCallback=new RewardExitCallback();
		FishingJoyWrapper.giftCallback=new GiftPushCallback();
	}

}
