/*
 * Runnable that fetches the adapter's request URL, parses the XML into the adapter's s2sEntity and
 * picks the next step. Failures call notifyResult(false, null), an entity with no networks goes to
 * handleNoNetworks, and otherwise the timer is reset and an S2sNetworkTask is posted to the
 * parent's handler.
 */
package com.adsmogo.adapters.api;

import android.os.Handler;
import android.text.TextUtils;

import com.adsmogo.util.L;

final class S2sRequestTask implements Runnable {

	private AdsMogoS2sAdapter adapter;

	private S2sRequestTask(AdsMogoS2sAdapter adsMogoS2sAdapter) {
		
		this.adapter = adsMogoS2sAdapter;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	S2sRequestTask(AdsMogoS2sAdapter adsMogoS2sAdapter, byte b) {
		this(adsMogoS2sAdapter);
	}

	@Override
	public void run() {
		String url = this.adapter.getRequestUrl();
		if (TextUtils.isEmpty(url)) {
			this.adapter.notifyResult(false, null);
		} else {
			String xml = this.adapter.requestHtml(url);
			if (TextUtils.isEmpty(xml)) {
				L.e("AdsMOGO SDK","S2s httpRequesGetHtml is null");
				this.adapter.notifyResult(false, null);
			} else {

				try {
					// A parse exception resets s2sEntity to null, so the check below reports
					// failure.
					this.adapter.s2sEntity = this.adapter.parseS2sXml(xml);
				} catch (Exception e) {
					this.adapter.s2sEntity = null;
	    			L.e("AdsMOGO SDK","parseS2sXml err:" + e);
	    			e.printStackTrace();
				}
				
				if (this.adapter.s2sEntity == null) {
					L.e("AdsMOGO SDK"," S2sEntity is null");
					this.adapter.notifyResult(false, null);
				} else {
					if (this.adapter.s2sEntity != null&&this.adapter.s2sEntity.getNetworks()!=null) {
						int networksSize = this.adapter.s2sEntity.getNetworks().size();
						if (networksSize <= 0) {
							this.adapter.handleNoNetworks();
						} else {
							// With no adapterParent nothing is reported and the existing timer
							// keeps running.
							if (this.adapter.adapterParent != null) {
								// 15 seconds per network, plus one extra slot
								int  timeSum= (networksSize + 1) * 15* 1000;
								this.adapter.shoutdownTimer();
								this.adapter.startTimer(timeSum);
								L.i("AdsMOGO SDK","shoutdownTimer and startTimer time:"+timeSum);
								Handler handle = this.adapter.adapterParent.getHandler();
								if (handle != null) {
									handle.post(new S2sNetworkTask(this.adapter));
								}
							}
						}
					}else{
						this.adapter.handleNoNetworks();
					}

				}
			}
		}
	}
}
