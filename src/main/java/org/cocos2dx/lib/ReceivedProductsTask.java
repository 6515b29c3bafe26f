/*
 * Runnable that passes the received product ids, as one string, to native code when run.
 */
package org.cocos2dx.lib;

final class ReceivedProductsTask implements Runnable {
	private final String productIds;
	
	ReceivedProductsTask(String productIds) {
		this.productIds = productIds;
	}
	
	@Override
	public final void run() {
		NativeWrapper.nativeDidReceivedProducts(productIds);
	}
}
