/*
 * Keeps a shared list guarded by the class lock. addString appends, so duplicates are stored once
 * each, and removeString drops only the first equal entry.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/** The strings the game has handed over, kept in the order they came. */
final class AssetHelper {

	static final List<String> strings = new ArrayList<String>();

	static synchronized void addString(String s) {
		strings.add(s);
	}

	static synchronized void removeString(String s) {
		strings.remove(s);
	}
}
