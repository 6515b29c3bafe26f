/*
 * fetch downloads the config on a new thread and swaps it in whole. It then starts ApkUpdater's
 * version check with the v2update value. A failed fetch keeps the previous config and skips the
 * check. getString reads the field once into a local, so a concurrent clear or fetch cannot make
 * it null between the check and the lookup.
 */
package org.cocos2dx.lib;

import org.json.JSONObject;

/**
 * The game's config, fetched from the game server: a JSON object of strings.
 */
public final class RemoteConfig {

	private static final String CONFIG_URL = "http://game.example/bydr/config.json";

	private static JSONObject config = null;

	/** Fetches the config in the background; then the update check runs with its url. */
	public static void fetch() {
		new Thread() {
			@Override
			public void run() {
				try {
					config = new JSONObject(HttpUtil.get(CONFIG_URL));
					CocosAppHelper.log("RemoteConfig", "fetched " + config.length() + " keys");
					// A missing v2update gives null, which checkVersion ignores.
					ApkUpdater.checkVersion(getString("v2update"));
				} catch (Exception e) {
					CocosAppHelper.log("RemoteConfig", "fetch failed: " + e);
				}
			}
		}.start();
	}

	public static void clear() {
		config = null;
	}

	/** The value of the key, or null while nothing is fetched or the key is missing. */
	public static String getString(String key) {
		JSONObject current = config;
		return current == null ? null : current.optString(key, null);
	}
}
