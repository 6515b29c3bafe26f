/*
 * Runs twice as one Runnable. First, off the main looper, it fetches the ad for the ration key
 * into the static CXaXsXeXeSourceAdapter.caseeAd. Then, reposted to the main looper, it branches
 * on whether that field was set.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.os.Looper;

import com.adsmogo.model.obj.Ration;

/**
 * Fetches the ad of CXaXsXeXeSourceAdapter on the scheduler, stores it where display and click
 * read it, then runs again on the UI thread to show it or report the failure.
 */
final class CaseeRequestTask implements Runnable {
	private CXaXsXeXeSourceAdapter adapter;
	private Ration ration;

	CaseeRequestTask(CXaXsXeXeSourceAdapter adapter, Ration ration, CXaXsXeXeSourceAdapter callbackAdapter) {
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			CXaXsXeXeSourceAdapter.caseeAd = adapter.requestCaseeAd(ration.key);
			// Reposting this same object is what brings the second pass; the looper check above
			// keeps that pass from fetching again.
			new Handler(Looper.getMainLooper()).post(this);
		} else if (CXaXsXeXeSourceAdapter.caseeAd != null) {
			CXaXsXeXeSourceAdapter.access$2000(adapter);
		} else {
			CXaXsXeXeSourceAdapter.access$1700(adapter, false, null);
		}
	}
}
