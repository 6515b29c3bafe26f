/*
 * Runnable posted by CmmmAdapter.a(message). When it runs, it passes the stored message to bk.c.
 */
package org.cocos2dx.billing;

import org.cocos2dx.lib.bk;

final class ReportRunnable implements Runnable {
	
	private final String message;
	
	final CmmmAdapter owner;
	
	ReportRunnable(CmmmAdapter owner, final String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public final void run() {
		bk.c(message);
	}

}
