/*
 * Wraps FishingJoyWrapper.queryExitGame as a Runnable, so a handler or queue can run the query on
 * its own thread.
 */
package org.cocos2dx.lib;

import org.cocos2dx.FishGame.FishingJoyWrapper;

/**
 * Wraps the exit-game query so it can be posted as a task.
 */
final class QueryExitGameRunnable implements Runnable {
	@Override
	public final void run() {
		FishingJoyWrapper.queryExitGame();
	}
}
