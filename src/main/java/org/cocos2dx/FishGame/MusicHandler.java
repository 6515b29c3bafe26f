/*
 * Dispatches music and dialog requests by message code on its looper's thread, so other threads
 * can send them. Codes 0 to 4 drive the music screen and player, 1010 and 1011 show and remove the
 * activity's dialog 0, and any other code is ignored.
 */
package org.cocos2dx.FishGame;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.example.fishjoycmomp.Constants;
import com.example.fishjoycmomp.utils.GameMusicPlayer;

public final class MusicHandler extends android.os.Handler {

    final FishingJoyWrapper wrapper;

    public MusicHandler(FishingJoyWrapper that) {
        // The no-argument super binds this handler to the creating thread's looper, so the handler
        // must be built on a thread that has one.
        super();
        wrapper = that;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 0:
            Log.e("handler", String.valueOf(Constants.INIT_OK));
            // The music screen opens only after CmccInitThread has set INIT_OK and while the
            // network is up. Otherwise a toast is shown instead.
            if(Constants.INIT_OK)
            {
                if(!FishingJoyWrapper.isNetworkAvailable(wrapper))
                {
                    Toast.makeText(wrapper, "\u5F53\u524D\u7F51\u7EDC\u72B6\u6001\u4E0D\u53EF\u7528\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", 500).show();
                    break;
                }
                // init runs before showMusic on every request, using the exit and gift callbacks
                // held as statics on the wrapper.
                FenbeNorInterface.init(wrapper);
                FenbeNorInterface.showMusic(wrapper, FishingJoyWrapper.exitCallback, FishingJoyWrapper.giftCallback);
                break;
            }
            Toast.makeText(wrapper, "\u97F3\u4E50\u6570\u636E\u672A\u521D\u59CB\u5316\u6210\u529F\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5", 500).show();
            break;
        case 1:
            GameMusicPlayer.relativeLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
            // Invisible, not gone: the layout keeps its space while hidden.
            GameMusicPlayer.relativeLayout.setVisibility(View.INVISIBLE);
            break;
        case 3:
            GameMusicPlayer.initMusics();
            break;
        case 4:
            // Code 4 needs a String in obj, which is shown as the toast text.
            Toast.makeText(wrapper, (String)message.obj, 2000).show();
            break;
        case 1010:
            wrapper.showDialog(0);
            break;
        case 1011:
            // 1011 undoes 1010: removeDialog(0) dismisses dialog 0 and forgets its instance.
            wrapper.removeDialog(0);
            break;
        default:
            break;
        }
    }
}
