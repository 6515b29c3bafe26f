/*
 * Immutable holder built in LXmXMXoXbAPIAdapter.parseAd: "type" comes from a required field, and
 * the other three are the empty string when the reply lacks them.
 */
package com.adsmogo.adapters.api;

/**
 * One ad of LXmXMXoXbAPIAdapter: its type ("1" text, "3" image), landing page, text and image.
 */
final class LmMobAdInfo {
	private String type, clickUrl, showText, showImg;

	LmMobAdInfo(String type, String clickUrl, String showText, String showImg) {
		this.type = type;
		this.clickUrl = clickUrl;
		this.showText = showText;
		this.showImg = showImg;
	}

	public String getType() {
		return type;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getShowText() {
		return showText;
	}

	public String getShowImg() {
		return showImg;
	}
}
