/*
 * Handles touches on the toolbar buttons of the splash browser, telling them apart by view id.
 */
package com.adsmogo.splash;

import android.view.MotionEvent;
import android.view.View;

/**
 * The splash browser's toolbar buttons: pressed look while touched; on release back 1,
 * forward 2, refresh 3, share 4, close 5 (which closes the splash too, as Back does), pause 6.
 */
final class SplashTouchListener implements View.OnTouchListener
{
	private AdsMogoSplashWebView webView;

	SplashTouchListener(AdsMogoSplashWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Every button shares the same pressed and normal drawables.
			v.setBackgroundDrawable(webView.bitmapDrawablePress);
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setBackgroundDrawable(webView.bitmapDrawableNormal);
			switch (v.getId())
			{
			case 1:
				webView.wv.goBack();
				break;
			case 2:
				webView.wv.goForward();
				break;
			case 3:
				webView.wv.reload();
				break;
			case 4:
				webView.shareLink();
				break;
			case 5:
				// onSplashClose fires only while a splash listener is registered and the browser
				// was opened from a splash.
				if (AdsMogoSplash.listener != null && webView.isSplash != null)
				{
					AdsMogoSplash.listener.onSplashClose();
				}
				webView.finish();
				break;
			case 6:
				webView.wv.stopLoading();
				break;
			default:
				break;
			}
		}
		// Always consumes the event; without the DOWN the view would never get its UP.
		return true;
	}
}
