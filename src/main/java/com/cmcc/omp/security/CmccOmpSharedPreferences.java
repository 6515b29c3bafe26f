/*
 * Reads the OMP values from the SharedPreferences that init sets, and falls back to defaults while
 * that reference is still null.
 */
package com.cmcc.omp.security;

import android.content.SharedPreferences;

/** The pid, token seed and counter the OMP server gave at init, kept across runs. */
public class CmccOmpSharedPreferences 
{
	/** Set by CmccOmpInit from the caller's context. */
	static SharedPreferences preferences;

	static String getPid()
	{
		return get("pid", null);
	}

	static String getCounter()
	{
		return get("counter", "0");
	}

	static String getTokenSeed()
	{
		return get("tokenseed", null);
	}

	static void setCounter(String counter)
	{
		// commit writes synchronously before returning, so a getCounter in a later run sees the
		// new value.
		preferences.edit().putString("counter", counter).commit();
	}

	/**
	 * Every getter goes through here, so before init the pid and token seed read as null and the
	 * counter as "0".
	 */
	private static String get(String key, String defValue)
	{
		return preferences == null ? defValue : preferences.getString(key, defValue);
	}
}
