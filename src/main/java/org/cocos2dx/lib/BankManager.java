/*
 * Only writes bank messages to the debug log under the tag BankManager.
 */
package org.cocos2dx.lib;

/** Takes the bank's messages from the game. */
final class BankManager {

	static void handleMessage(String message) {
		CocosAppHelper.log("BankManager", message);
	}
}
