/*
 * Runnable that hands the adapter it was built with to AdsMogoS2sAdapter.access$2900; the byte
 * constructor argument is ignored.
 */
package com.adsmogo.adapters.api;

final class S2sTimeoutRunnable implements Runnable {
	
	private AdsMogoS2sAdapter adapter;

	private S2sTimeoutRunnable(AdsMogoS2sAdapter adsMogoS2sAdapter) {
				
		this.adapter = adsMogoS2sAdapter;
	}

	S2sTimeoutRunnable(AdsMogoS2sAdapter adsMogoS2sAdapter, byte b) {
		this(adsMogoS2sAdapter);
	}

	@Override
	public void run() {
		AdsMogoS2sAdapter.access$2900(this.adapter);
	}

}
