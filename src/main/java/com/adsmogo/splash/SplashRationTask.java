/*
 * Counts a splash click by calling splash.countClick with the ration and the country string, which
 * is stored in the clickUrl field.
 */
package com.adsmogo.splash;

import com.adsmogo.model.obj.Ration;

final class SplashRationTask implements Runnable
{
	private AdsMogoSplash splash;

	public SplashRationTask(AdsMogoSplash splash, Ration ration, String countryString)
	{
		this.splash = splash;
		this.ration = ration;
		this.clickUrl = countryString;
	}

	private Ration ration;
	private String clickUrl;

	@Override
	public final void run()
	{
		// 统计
		splash.countClick(ration, clickUrl);
	}
}
