/*
 * Runs the splash UI steps for a SplashImageTask. The no-argument Handler constructor binds it to
 * the Looper of the thread that built the task. The message codes are 1 (success), 2 (error, text
 * in obj), 3 (attach the image full-size with a fade) and 5 (cancel the timer and close). Every
 * listener call assumes AdsMogoSplash.listener is non-null.
 */
package com.adsmogo.splash;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class SplashMessageHandler extends Handler
{

	private SplashImageTask owner;

	SplashMessageHandler(SplashImageTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case 1:
			AdsMogoSplash.listener.onSplashSucceed();
			break;
		case 2:
			// msg.obj must be non-null; SplashImageTask always sets it for this code.
			AdsMogoSplash.listener.onSplashError(msg.obj.toString());
			break;
		case 3:
			owner.container.addView(owner.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// The fade-in starts here, on the UI thread. Alpha goes from 0.0 to 0.1 over 500 ms.
			Animation animation = new AlphaAnimation(0.0f, 0.1f); // 淡入
			animation.setDuration(500); // 设置动画显示时间
			owner.imageView.startAnimation(animation);
			break;
		// Sent both by the timeout task and by a failed click; the timer is cancelled only when a
		// timeout task exists.
		case 5:
			if (owner.splash.timer != null && owner.splash.timerTask != null)
			{
				owner.splash.timer.cancel();
			}
			AdsMogoSplash.listener.onSplashClose();
			break;
		default:
			break;
		}

	}

}
