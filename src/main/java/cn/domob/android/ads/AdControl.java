/*
 * Holds the control part of a parsed ad reply, keeping the AdResponse it came from beside the
 * disable count.
 */
package cn.domob.android.ads;

import org.json.JSONObject;

/**
 * The control part of a reply: "disable" is how many seconds the ad key may not request ads.
 */
final class AdControl {

	final AdResponse response;
	final long disableSeconds;

	AdControl(AdResponse response, JSONObject json) {
		this.response = response;
		// A missing key gives 0, which AdController.onResponse treats as no disable.
		disableSeconds = json.optLong("disable", 0L);
	}
}
