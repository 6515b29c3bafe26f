/*
 * Runnable carrying an action code. When run, it initializes the billing adapter matching that
 * code, and unknown codes do nothing.
 */
package org.cocos2dx.billing;

final class BillingActionRunnable implements Runnable {

	private final int action;

	BillingActionRunnable(int action) {
		this.action = action;
	}

	@Override
	public final void run() {
		switch (action) {
		// 0: China Mobile MM SMS billing, 1: CMGC billing
		case 0:
			CmmmAdapter.initialize();
			break;
		case 1:
			CmgcAdapter.initialize();
			break;
		default:
			break;
		}
	}

}
