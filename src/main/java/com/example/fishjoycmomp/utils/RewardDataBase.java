/*
 * Clears the spend ledger by delegating to FenbeNorInterface.clearSpend, and holds no state of its
 * own.
 */
package com.example.fishjoycmomp.utils;

import com.fenbenor.api.FenbeNorInterface;

/**
 * The music club's reward records: the spend ledger the exit reward is counted from.
 */
public class RewardDataBase {

	/** Sets every record back to nothing spent. */
	public void reSetValues() {
		FenbeNorInterface.clearSpend();
	}
}
