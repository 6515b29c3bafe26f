/*
 * Callback for version checks and APK downloads. The download status goes to onDownloadApkResponse
 * by default, and progress is ignored unless overridden.
 */
package org.cocos2dx.lib;

public interface UpdateCallback
{
    public void onCheckVersionResponse(int errorCode);

    public void onDownloadApkResponse(int errorCode);

    /** A download's outcome: 0 done, else an error code. */
    public default void onStatus(int status) { onDownloadApkResponse(status); }

    public default void onProgress(int percent) {}
}
