/*
 * Runnable that passes a completed transaction's id to native code when run. It carries the id
 * from the thread that creates it to the thread that runs it.
 */
package org.cocos2dx.lib;

final class CompletedTransactionTask implements Runnable {
	private final String completedTransactionId;
	
	CompletedTransactionTask(String completedTransactionId) {
		this.completedTransactionId = completedTransactionId;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeDidCompleteTransaction(completedTransactionId);
	}
}
