package org.cocos2dx.FishGame;

public final class CallbackInitializer {
	
	static int initialized;

	protected static void initCallbacks() {
		FishingJoyWrapper.exitCallback=new RewardExitCallback();
		FishingJoyWrapper.giftCallback=new GiftPushCallback();
	}

}
