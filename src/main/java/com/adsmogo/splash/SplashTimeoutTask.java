/*
 * Fires on the splash Timer's thread and posts message 5 to the owner's handler, so closing the
 * splash happens on the handler's thread.
 */
package com.adsmogo.splash;

import android.os.Message;

import java.util.TimerTask;

final class SplashTimeoutTask extends TimerTask
{

	private SplashImageTask owner;

	SplashTimeoutTask(SplashImageTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 5;
		owner.handler.sendMessage(message);
	}

}
