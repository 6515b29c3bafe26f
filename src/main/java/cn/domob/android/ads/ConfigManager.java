/*
 * Process-wide singleton. Only one disabled key is held at a time, and the turnoff list is read
 * from AppUtils on every check.
 */
package cn.domob.android.ads;

import cn.domob.android.common.AppUtils;

/**
 * Where the config comes from and which ad keys may not request ads: a key the config's turnoff
 * list names, and the key an ad reply disabled, until its expire time.
 */
final class ConfigManager {

	private static ConfigManager instance;
	private String disabledKey;
	private long disableExpireTime;

	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot each create one.
	 */
	static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	String getConfigUrl() {
		return "https://api.adservice.example/c";
	}

	synchronized void disable(String adKey, long seconds) {
		disabledKey = adKey;
		// At time t ms, 60 seconds gives t + 60 000. A later disable of any key replaces this one.
		disableExpireTime = System.currentTimeMillis() + seconds * 1000L;
	}

	synchronized boolean isAdDisabled(String adKey) {
		if (AppUtils.getTurnoffs().contains(adKey)) {
			return true;
		}
		if (adKey != null && adKey.equals(disabledKey)) {
			if (System.currentTimeMillis() < disableExpireTime) {
				return true;
			}
			// An expired disable is cleared on the first check after it expires.
			disabledKey = null;
		}
		return false;
	}

	synchronized long getDisableExpireTime() {
		return disableExpireTime;
	}
}
