/*
 * One method, which sends a fire-and-forget GET per shown ad.
 */
package com.adsmogo.adapters.api;

import com.adsmogo.controller.AdsMogoNetWorkHelper;
import com.adsmogo.util.L;

/**
 * Tells SXuXiXzXoXnXgAPIAdapter's network that its ad was shown.
 */
final class StatsLogger {
	static String showlogUrlFormat = "http://sz.ads.example/showlog?sid=%s&adid=%s&ext=%s";

	final void sendShowlog(final String sid, final String adid, final String ext) {
		// A new thread for each call keeps the caller from blocking. The status code only goes to
		// L.d; nothing is retried or returned.
		new Thread() {
			public void run() {
				int code = new AdsMogoNetWorkHelper().getStatusCodeByGetType(String.format(showlogUrlFormat, sid, adid, ext));
				L.d("AdsMOGO SDK", "showlog statusCode >" + code);
			}
		}.start();
	}
}
