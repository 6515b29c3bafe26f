/*
 * Static helpers shared across the SDK: the user agent for requests and the turnoff list that
 * ConfigManager checks.
 */
package cn.domob.android.common;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public class AppUtils {

	/** The ad keys the server's config turned off; empty until a config was read. */
	private static ArrayList turnoffs = new ArrayList();

	/**
	 * The platform's http.agent when set, else one made from the Android release and the model.
	 */
	public static String getUserAgent(Context context) {
		String agent = System.getProperty("http.agent");
		if (agent == null || agent.length() == 0) {
			// Release 4.4 on model X gives "Mozilla/5.0 (Linux; U; Android 4.4; X)".
			agent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
		}
		return agent;
	}

	public static void setTurnoffs(ArrayList list) {
		// Stores the given list itself, not a copy; ConfigManager.isAdDisabled calls contains on
		// it.
		turnoffs = list;
	}

	public static ArrayList getTurnoffs() {
		return turnoffs;
	}
}
