/*
 * Wraps a scheduled thread pool. schedule returns true only when the pool refuses the task, for
 * example after shutdown.
 */
package com.adsmogo.util;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs an ad container's background work. schedule answers whether it failed (false: the task
 * is scheduled), as its callers read it.
 */
public class TaskScheduler {
	/**
	 * Two worker threads, so at most two tasks run at once.
	 */
	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

	public boolean schedule(Runnable task, long delay, TimeUnit unit) {
		try {
			executor.schedule(task, delay, unit);
			return false;
		} catch (RejectedExecutionException e) {
			L.e("AdsMOGO SDK", "schedule err " + e);
			return true;
		}
	}

	/** Drops the tasks not yet started. */
	public void clear() {
		// Tasks already running keep running.
		executor.getQueue().clear();
	}

	public void shutdown() {
		executor.shutdown();
	}
}
