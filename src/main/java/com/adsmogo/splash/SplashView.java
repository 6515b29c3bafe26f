/*
 * Owns an AdsMogoCore for a splash and passes load requests to it.
 */
package com.adsmogo.splash;

import com.adsmogo.controller.AdsMogoCore;

/**
 * Runs the splash's mediation (ad type 32) over the rations its config brought.
 */
final class SplashView
{
	private final AdsMogoCore core;

	SplashView(AdsMogoSplash splash, AdsMogoSplashListener listener)
	{
		core = new AdsMogoCore(splash);
	}

	final void loadAd()
	{
		core.loadAd();
	}
}
