/*
 * Holds only the tag given at construction; nothing here writes a log line.
 */
package cn.domob.android.ads.util;

/**
 * Names the class whose log lines it stands for; the SDK's log calls were left out of this build.
 */
public class DebugLogger {

	private final String tag;

	public DebugLogger(String tag) {
		this.tag = tag;
	}
}
