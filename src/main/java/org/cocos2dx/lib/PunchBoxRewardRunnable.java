/*
 * Runnable that checkReward posts to the main handler; it holds the adapter that created it.
 */
package org.cocos2dx.lib;

final class PunchBoxRewardRunnable implements Runnable {
    final PunchBoxMoreGameAdapter adapter;

	PunchBoxRewardRunnable(PunchBoxMoreGameAdapter inAdapter) {
		adapter = inAdapter;
	}

	@Override
	public final void run() {
		// ignore
	}
}
