/*
 * Read-only view of the ad object of a reply, filled once from its JSON.
 */
package cn.domob.android.ads;

import org.json.JSONObject;

/**
 * The ad of a reply: its text, the landing page or the file a click downloads, and how many
 * seconds an interstitial stays (0: until closed).
 */
final class AdData {

	final AdResponse response;
	final String text;
	final String url;
	final String download;
	final int duration;

	AdData(AdResponse response, JSONObject json) {
		this.response = response;
		text = json.optString("text", "");
		// A missing url or dl stays null, which AdController.click uses to choose a download, the
		// page, or nothing. A missing text becomes empty.
		url = json.optString("url", null);
		download = json.optString("dl", null);
		duration = json.optInt("dur", 0);
	}
}
