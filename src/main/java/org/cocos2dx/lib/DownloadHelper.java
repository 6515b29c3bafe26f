/*
 * Holds the download callback as a public static field and logs under the tag DownloadHelper;
 * finishDownload only writes a log line.
 */
package org.cocos2dx.lib;

/**
 * What a game download (DownloadThread) reports to: the callback (the game's updater, handed over as
 * the game starts) hears the outcome (0 done, 1 HTTP error, -1 no connection or stream, 4 file not
 * opened, 5 read or write failed).
 */
public final class DownloadHelper {

	public static UpdateCallback callback = null;

	static void log(String message) {
		CocosAppHelper.log("DownloadHelper", message);
	}

	static void finishDownload() {
		log("download finished");
	}
}
