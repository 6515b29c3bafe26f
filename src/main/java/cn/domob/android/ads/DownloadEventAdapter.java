/*
 * Turns download callbacks into calls on the ad's DownloadListener, passing the AdDownload each
 * time and skipping the call when no listener is set. The state code in onStateChanged chooses
 * between success, no call and failure.
 */
package cn.domob.android.ads;

import android.widget.Toast;

import cn.domob.android.download.DownloadCallback;

/**
 * 下载事件监听的默认适配器.
 * 
 */
final class DownloadEventAdapter implements DownloadCallback {

	final AdDownload ad;

	DownloadEventAdapter(AdDownload ad) {
		this.ad = ad;
	}

	@Override
	public final void onStart() {
		// The toast shows even when no listener is set.
		Toast.makeText(ad.context, "开始下载 。。。", Toast.LENGTH_SHORT).show();
		if (ad.listener != null) {
			ad.listener.onDownloadStart(ad);
		}
	}

	@Override
	public final void onStateChanged(int state) {
		if (ad.listener != null) {
			// 512 reports success, 513 is ignored, and any other code counts as a failure.
			if (state == 512) {
				ad.listener.onDownloadSuccess(ad);
			} else if (state == 513) {
				// no callback for this state
			} else {
				ad.listener.onDownloadFailed(ad);
			}
		}
	}

	@Override
	public final void onComplete() {
		// onDownloadReady comes before onDownloadFinish, and the listener field is read again
		// between the two calls.
		if (ad.listener != null) {
			ad.listener.onDownloadReady(ad);
		}
		if (ad.listener != null) {
			ad.listener.onDownloadFinish(ad);
		}
	}

	@Override
	public final void onPause() {
		if (ad.listener != null) {
			ad.listener.onDownloadPause(ad);
		}
	}

	@Override
	public final void onResume() {
		if (ad.listener != null) {
			ad.listener.onDownloadResume(ad);
		}
	}
}
