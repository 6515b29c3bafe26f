/*
 * AdDownload calls onStart, then onStateChanged and onComplete in that order; pause and resume are
 * never called there.
 */
package cn.domob.android.download;

/**
 * Events of one download; onStateChanged gets 512 on success, any other state on failure.
 */
public interface DownloadCallback {

	void onStart();

	void onStateChanged(int state);

	void onComplete();

	void onPause();

	void onResume();
}
