/*
 * Resets the stored reward values through Utils.rewardDataBase when run.
 */
package org.cocos2dx.FishGame;

import com.example.fishjoycmomp.utils.Utils;

final class ResetRewardRunnable implements Runnable {
	
    ResetRewardRunnable()
    {
    }

    public final void run()
    {
        Utils.rewardDataBase.reSetValues();
    }

}
