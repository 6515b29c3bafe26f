/*
 * Returns the lower-case hex SHA-1 of a text, or "" if the digest fails.
 */
package com.adsmogo.encryption;

import com.adsmogo.util.AdsMogoUtilTool;

public class SHA1 {
	/** The SHA-1 digest of the text, in lower-case hex. */
	public static String SHA(String text) {
		return AdsMogoUtilTool.digest("SHA-1", text);
	}
}
