/*
 * Click handler for the splash image. It cancels the splash timeout timer and opens
 * AdsMogoSplashWebView with the splash link, an empty click key and the "Splash" flag. It then
 * counts the click on a new thread. Any exception, such as the web view activity not being
 * declared, is logged and turned into message 5, which the handler treats as a splash close.
 */
package com.adsmogo.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.adsmogo.model.obj.Ration;
import com.adsmogo.util.L;

final class SplashClickListener implements View.OnClickListener
{
	private SplashImageTask owner;

	SplashClickListener(SplashImageTask owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			// The timer is cancelled only when a timeout task has actually been scheduled on it.
			if (owner.splash.timer != null && owner.splash.timerTask != null)
			{
				owner.splash.timer.cancel();
			}
			Intent webView = new Intent(owner.activity, AdsMogoSplashWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("link", owner.splash.link);
			// An empty click key means the web view starts no timer and notifies no adapter.
			bundle.putString("sendClickSingleton", "");
			bundle.putString("isSplash", "Splash");
			webView.putExtras(bundle);
			owner.activity.startActivity(webView);
			Ration ration = new Ration();
			ration.nid = owner.splash.nid;
			// A non-numeric adType throws here after the web view has already started, so the
			// click is not counted and the catch below also closes the splash.
			ration.type = Integer.parseInt(owner.splash.adType);
			new Thread(new SplashRationTask(owner.splash, ration, owner.splash.country)).start();
		}
		catch (Exception e)
		{
			L.e("AdsMOGO SDK", "Please add AdsMogoSplashWebView Activity");
			Message message_5 = new Message();
			message_5.what = 5;
			owner.handler.sendMessage(message_5);
		}

	}

}
