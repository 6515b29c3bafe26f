/*
 * Keeps one eagerly created instance; handleMessage only writes the message to the debug log under
 * the tag TaskManager.
 */
package org.cocos2dx.lib;

/**
 * Takes the messages queued for the game (StringTaskRunnable): the billing adapters' reports.
 */
final class TaskManager {

	private static final TaskManager instance = new TaskManager();

	static TaskManager getInstance() {
		return instance;
	}

	void handleMessage(String message) {
		CocosAppHelper.log("TaskManager", message);
	}
}
