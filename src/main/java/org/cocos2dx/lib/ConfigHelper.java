/*
 * Writes the config as UTF-8 to a file named gameconfig in the app's files directory, replacing
 * earlier content, and returns its absolute path. A failed write is only logged, and the same path
 * is still returned.
 */
package org.cocos2dx.lib;

import java.io.File;
import java.io.FileOutputStream;

/** Keeps a game config in a file, whose path the game then parses. */
final class ConfigHelper {

	static String process(String config) {
		File file = new File(CocosAppHelper.getActivity().getFilesDir(), "gameconfig");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(config.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			CocosAppHelper.log("ConfigHelper", "cannot write " + file + ": " + e);
		}
		return file.getAbsolutePath();
	}
}
