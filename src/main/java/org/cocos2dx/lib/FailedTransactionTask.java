/*
 * Runnable that passes a failed transaction's id to native code when run. It carries the id
 * between threads in a final field.
 */
package org.cocos2dx.lib;

final class FailedTransactionTask implements Runnable {
	private final String failedTransactionId;
	
	FailedTransactionTask(String failedTransactionId) {
		this.failedTransactionId = failedTransactionId;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeDidFailedTransaction(failedTransactionId);
	}
}
