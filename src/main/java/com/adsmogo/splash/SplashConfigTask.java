/*
 * Loads the splash configuration by running an AdsMogoConfigLoader for the given splash on
 * whatever thread runs this task.
 */
package com.adsmogo.splash;

import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigLoader;

final class SplashConfigTask implements Runnable
{
	private AdsMogoSplash splash;

	SplashConfigTask(AdsMogoSplash splash)
	{
		this.splash = splash;
	}

	@Override
	public final void run()
	{
		new AdsMogoConfigLoader(splash).load();
	}
}
