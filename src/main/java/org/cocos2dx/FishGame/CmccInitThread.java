/*
 * Retries a music-service environment init on a worker thread until it succeeds or fails three
 * times. The outcome goes to Constants.INIT_OK, which MusicHandler checks before it opens the
 * music screen. While the network is down or native music is off, the thread waits without
 * counting an attempt.
 */
package org.cocos2dx.FishGame;

import android.os.Looper;
import android.util.Log;

import com.cmsc.fenbenor.init.InitCmmInterface;
import com.example.fishjoycmomp.Constants;

import java.util.Hashtable;

import org.cocos2dx.lib.NativeWrapper;

final class CmccInitThread extends Thread {


    final FishingJoyWrapper wrapper;

    CmccInitThread(FishingJoyWrapper that) {
        super();
        wrapper = that;
    }

    public final void run()
    {
        super.run();
        // Gives this worker thread a message queue. Looper.loop at the end runs that queue, so run
        // does not return after the retries end.
        Looper.prepare();
        // cmccInitCount is shared through Constants, so a count already at 3 skips every attempt.
        while(Constants.cmccInitCount < 3)
        {
            // Waits here are not counted. With no network, for example, the thread sleeps 60 s and
            // checks again, with no limit.
            if(!FishingJoyWrapper.isNetworkAvailable(wrapper) || !NativeWrapper.nativeCMGCMusicEnabled())
            {
                Constants.setText("------------网络未联通，禁止初始化移动音乐------------已尝试初始化次数 " + Constants.cmccInitCount);
                try
                {
                    Thread.sleep(60000);
                }
                catch(Exception e)
                {
                    Constants.setText("进程被杀死");
                    e.printStackTrace();
                }
            } else
            {
                Hashtable hashtable = InitCmmInterface.initCmmEnv(wrapper);
                // Only a code of "0" counts as success. Success breaks out of the loop without
                // raising the count.
                if("0".equals(hashtable.get("code")))
                {
                    Constants.setText("初始化成功\r\ncode:" + hashtable.get("code") + "\r\ndesc:" + hashtable.get("desc"));
                    Constants.INIT_OK = true;
                    Log.e("thread", String.valueOf(Constants.INIT_OK));
                    break;
                }
                Constants.INIT_OK = false;
                Log.e("thread", String.valueOf(Constants.INIT_OK));
                // Three failures, counts 1, 2 and 3, with 30 s between them, end the loop.
                Constants.cmccInitCount++;
                Constants.setText("已尝试初始化次数 " + Constants.cmccInitCount);
                try
                {
                    Thread.sleep(30000);
                }
                catch(InterruptedException e2)
                {
                    Constants.setText("进程被杀死");
                    e2.printStackTrace();
                }
            }
        }
        Constants.setText("------------移动初始化终止------------");
        Looper.loop();
    }
}
