package org.cocos2dx.FishGame;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.callback.GiftCallback;

final class GiftPushCallback extends GiftCallback {
	
    GiftPushCallback() {
	}

	/**
	 * price is in hundredths, and integer division drops the rest: 150 gives cash 1.0 and N 40;
	 * 500 gives 80+3*50 = 230. The discount prefix appears only for price >= 100.
	 */
	public final String onPushMsg(int price, int type)
    {
        String giftPrompt = "(普通会员9折，高级会员、特级会员7折)\n";
        float cash;
        if(price > 0)
            cash = price / 100;
        else
            cash = 0.0F;
        int N;
        if(cash < 3.0)
        {
            if(cash < 0.5)
                N = 10;
            else
                N = (int)(40.0F * cash);
        } else
        {
            N = (int)(80.0F + (cash - 2.0F) * 50.0F);
        }
        String result;
        // type picks one of three texts. Any other value returns null.
        switch(type)
        {
        case FenbeNorInterface.TYPE_MUSIC:
            result = (cash <= 0.0 ? "" : giftPrompt) + "成功下载您将免费获得捕鱼达人" + N + "金币" + "\n并可在游戏中切换该曲目作为背景音乐";
            break;
        case FenbeNorInterface.TYPE_VIBRATE:
            result = (cash <= 0.0 ? "" : giftPrompt) + "成功下载您将免费获得捕鱼达人" + N + "金币";
            break;
        case FenbeNorInterface.TYPE_CRBT:
            result = (cash <= 0.0 ? "" : giftPrompt) + "成功订购将免费获得捕鱼达人" + N + "金币";
            break;
        default:
            result = null;
            break;
        }
        return result;
    }
}
