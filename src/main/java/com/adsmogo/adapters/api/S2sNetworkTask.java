/*
 * Holds only the adapter and, on whichever thread runs it, calls showNextNetwork.
 */
package com.adsmogo.adapters.api;

/**
 * Posted by S2sRequestTask to the container's thread: starts showing the reply's networks.
 */
final class S2sNetworkTask implements Runnable {
	private AdsMogoS2sAdapter adapter;

	S2sNetworkTask(AdsMogoS2sAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.showNextNetwork();
	}
}
