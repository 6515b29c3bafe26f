/*
 * Reads the device's country code from the current resource configuration.
 */
package com.adsmogo.controller;

import android.content.Context;

import java.util.Locale;

public class CountryHelper {
	/** The device's country as a lower-case code ("cn"), from its locale. */
	public static String getCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// This is empty when the locale has no country, and the empty value then goes into the
		// config request as is.
		return locale.getCountry().toLowerCase();
	}
}
