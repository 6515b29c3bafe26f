/*
 * Callbacks an AdDownload's listener receives; DownloadEventAdapter calls them and, on completion,
 * calls onDownloadReady followed by onDownloadFinish.
 */
package cn.domob.android.ads;

/**
 * 广告下载过程中回调监听接口
 */
public interface DownloadListener {
	public void onDownloadReady(AdDownload ad);

	/** 下载失败回调 */
	public void onDownloadFailed(AdDownload ad);

	/** 开始下载 */
	public void onDownloadStart(AdDownload ad);

	/** 暂停下载 */
	public void onDownloadPause(AdDownload ad);

	/** 下载完成 */
	public void onDownloadSuccess(AdDownload ad);

	/** 继续下载 */
	public void onDownloadResume(AdDownload ad);

	/** 下载结束 */
	public void onDownloadFinish(AdDownload ad);
}
