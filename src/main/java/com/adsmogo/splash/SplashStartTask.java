/*
 * Starts the splash ad load by running an AdsMogoSplashLoader for the given splash on whatever
 * thread runs this task.
 */
package com.adsmogo.splash;

import com.adsmogo.controller.splash.AdsMogoSplashLoader;

final class SplashStartTask implements Runnable
{
	private AdsMogoSplash splash;

	SplashStartTask(AdsMogoSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void run()
	{
		new AdsMogoSplashLoader(splash).load();
	}
}
