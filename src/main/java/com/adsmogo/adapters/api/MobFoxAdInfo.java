/*
 * Immutable value built in MobFoxBannerApiAdapter.parseResponse. Each field is the trimmed text of
 * its element, or "" when the element or the type attribute is absent.
 */
package com.adsmogo.adapters.api;

/**
 * The reply of MobFoxBannerApiAdapter's network: its type ("textAd", "noAd"), the ad's HTML,
 * the landing page and how to open it (a click type ending in "inapp" opens it in the app).
 */
final class MobFoxAdInfo {
	private String type, htmlString, clickurl, clicktype;

	MobFoxAdInfo(String type, String htmlString, String clickurl, String clicktype) {
		this.type = type;
		this.htmlString = htmlString;
		this.clickurl = clickurl;
		this.clicktype = clicktype;
	}

	public String getType() {
		return type;
	}

	public String getHtmlString() {
		return htmlString;
	}

	public String getClickurl() {
		return clickurl;
	}

	public String getClicktype() {
		return clicktype;
	}
}
