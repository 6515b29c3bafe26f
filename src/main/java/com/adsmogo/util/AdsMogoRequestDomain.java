/*
 * Supplies the pieces of the ad servers' addresses and the click-report path template.
 */
package com.adsmogo.util;

import java.util.Arrays;
import java.util.List;

/**
 * The ad servers' domains: a hit goes to "imp." + second domain + one of the third domains.
 * urlClick takes appid, country, nid, type, adtype, download, tag, cc ("?" or a path part
 * ending in "?") and uuid.
 */
public class AdsMogoRequestDomain {
	public static boolean isTestModel = false;
	/**
	 * %8$s comes right after the path, so cc supplies the "?" or the rest of the path before the
	 * query.
	 */
	public static String urlClick = "/exclick.ashx%8$sappid=%1$s&country=%2$s&nid=%3$s&type=%4$s&adtype=%5$s&download=%6$s&tag=%7$s&uuid=%9$s";

	public static String getSecondDomain() {
		// Test mode changes only the second-level name.
		return isTestModel ? "test-ads" : "ads";
	}

	public static List<String> getThirdDomains() {
		return Arrays.asList(".example");
	}
}
