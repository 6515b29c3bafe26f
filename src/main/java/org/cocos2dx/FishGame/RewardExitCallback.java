package org.cocos2dx.FishGame;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.callback.ExitCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.CocosAppHelper;

final class RewardExitCallback extends ExitCallback {
	
    RewardExitCallback() {
	}

	public final void onExit()
    {
		// The shared total is reset before summing, so the reward covers only the current getSpend
		// result.
		CallbackInitializer.rewardCoins = 0;
        HashMap spendVal = FenbeNorInterface.getSpend();
        // What is paid now is cleared, so the next exit pays only newer spending.
        FenbeNorInterface.clearSpend();
        if(spendVal.size() == 0)
            return;
        // sum up the coins earned for every price level, weighted by purchase count
        for(Map.Entry entry : (Set<Map.Entry>)spendVal.entrySet())
        {
            String key = (String)entry.getKey();
            int value = ((Integer)entry.getValue()).intValue();
            // Keys must be numeric strings, or valueOf throws. Integer division gives tiers: "250"
            // is 2, worth 80 coins; "500" is 5, worth (5-2)*50+80 = 230; anything under "100" is
            // worth 10.
            int tmp = Integer.valueOf(key).intValue() / 100;
            int rewardVal;
            if(tmp < 3.0)
            {
                if(tmp < 0.5)
                    rewardVal = 10;
                else
                    rewardVal = tmp * 40;
            } else
            {
                tmp -= 2;
                rewardVal = tmp * 50 + 80;
            }
            // Each price's coins are multiplied by its purchase count.
            CallbackInitializer.rewardCoins = rewardVal * value + CallbackInitializer.rewardCoins;
        }
        CocosAppHelper.getGLSurfaceView().post(new RewardRunnable(this));
    }
}
