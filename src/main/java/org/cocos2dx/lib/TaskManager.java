package org.cocos2dx.lib;

/** Takes the game's task messages. */
final class TaskManager {

	private static final TaskManager instance = new TaskManager();

	static TaskManager getInstance() {
		return instance;
	}

	void handleMessage(String message) {
		CocosAppHelper.log("TaskManager", message);
	}
}
