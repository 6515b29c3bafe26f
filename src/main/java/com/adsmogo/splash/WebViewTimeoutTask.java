/*
 * A timer task that completes the splash click on the UI thread.
 */
package com.adsmogo.splash;

import java.util.TimerTask;

/**
 * Two seconds after the browser opened, the click completes even if the page has not loaded.
 */
final class WebViewTimeoutTask extends TimerTask
{
	private AdsMogoSplashWebView webView;

	WebViewTimeoutTask(AdsMogoSplashWebView webView)
	{
		this.webView = webView;
	}

	@Override
	public final void run()
	{
		// TimerTask runs on the timer's own thread, and the call touches views, so it goes to the
		// UI thread.
		webView.runOnUiThread(new Runnable()
		{
			public void run()
			{
				webView.notifyPageComplete();
			}
		});
	}
}
