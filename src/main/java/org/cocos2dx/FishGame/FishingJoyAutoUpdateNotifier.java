/*
 * Drives the in-game APK self-update. Version-check and download results arrive through
 * UpdateCallback, and DownloadManager completion and notification-click broadcasts arrive through
 * the BroadcastReceiver side. Any result that needs UI becomes a runnable posted on
 * CocosAppHelper's handler, and nothing is shown when no activity or handler is registered. The
 * static downloadId, downloading flag and apkFilePath are shared by the receiver, cancelDownload
 * and the install dialog listeners. After a successful download the receiver records the local
 * file path and posts a system notification whose tap opens the package installer.
 */
package org.cocos2dx.FishGame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.io.File;

import org.cocos2dx.lib.ApkUpdater;
import org.cocos2dx.lib.CocosAppHelper;
import org.cocos2dx.lib.RemoteConfig;
import org.cocos2dx.lib.UpdateCallback;

public class FishingJoyAutoUpdateNotifier extends BroadcastReceiver implements UpdateCallback {
	
	/**
	 * DownloadManager request ID the receiver queries by. 0 means no tracked download, and
	 * cancelDownload skips removal in that case.
	 */
	static long downloadId = 0;
	/**
	 * True while the tracked download is pending, paused or running; isUpdating combines it with
	 * ApkUpdater.isRunning().
	 */
	static boolean downloading = false;
	/**
	 * One shared notification ID, so the cancel in installApk removes the same notification the
	 * receiver posts.
	 */
	private static final int DOWNLOAD_NOTIFICATION_ID = 31415926;
	static String apkFilePath = null;
	
	/**
	 * Called with the version-check result. It prompts only when errorCode is 0, ApkUpdater has
	 * both a version name and an update URL, and the remote versionCode is strictly greater than
	 * the installed one. Example: installed 12 and remote 12 gives no prompt, while remote 13
	 * posts the prompt.
	 */
	@Override
	public final void onCheckVersionResponse(final int errorCode) {
		CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "onCheckVersionResponse: " + errorCode);
		
		final Activity activity = CocosAppHelper.getActivity();
		Handler handler = CocosAppHelper.getHandler();
		// Without a live activity or handler there is nowhere to show a dialog, so the result is
		// dropped.
		if (handler == null || activity == null) {
			return;
		}
		
		boolean doUpdate = errorCode ==0
				&& ApkUpdater.versionName != null
				&& ApkUpdater.updateUrl != null
				&& (ApkUpdater.versionCode > CocosAppHelper.getVersionCode());

		if (doUpdate) {
			String message = String.format("New version(%s)(%d) available, url(%s)",
					ApkUpdater.versionName,
					ApkUpdater.versionCode,
					ApkUpdater.updateUrl);
			CocosAppHelper.log("FishingJoyAutoUpdateNotifier", message);
			
			// The prompt is built inside the posted runnable, so it runs on the handler's thread
			// rather than inside this callback.
			Runnable dialogTask = new UpdatePromptRunnable(this, activity);
			handler.post(dialogTask);
		}
	}	

	
	/**
	 * Reports the end of an APK download and is also called by onReceive with 0 on success. 0
	 * leads to the install dialog; any other code leads to an error message carrying that code,
	 * e.g. 5 gives "return error code:5".
	 */
	@Override
	public final void onDownloadApkResponse(int errorCode) {
		CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "onDownloadApkResponse: " + errorCode);		
		
		final Activity activity = CocosAppHelper.getActivity();
		Handler handler = CocosAppHelper.getHandler();
		if (handler == null || activity == null) {
			return;
		}
		
		// Show up install dialog.
		Runnable dialogTask = null;
		if (errorCode != 0) {
			String message = "return error code:" + errorCode;
			dialogTask = new ErrorMessageRunnable(this, message);
		} else {
			dialogTask = new InstallDialogRunnable(this);
		}
		
		handler.post(dialogTask);
	}
	
	/**
	 * Cancels the notification posted under DOWNLOAD_NOTIFICATION_ID, then hands the static
	 * apkFilePath to ApkUpdater.installApk.
	 */
	public static void installApk(Context context, String theApkFilePath) {
    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "doInstallAction, apkFilePath: " + theApkFilePath);
    	// Cancel current notification.
    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "cancelInstallNotification");
    	NotificationManager notificationManager = (NotificationManager) 
    			context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DOWNLOAD_NOTIFICATION_ID);
        
        ApkUpdater.installApk(context, apkFilePath);
    }
	
	/**
	 * Reports an update in progress if either this class's DownloadManager download or
	 * ApkUpdater's own work is active.
	 */
	public static boolean isUpdating() {
		return downloading || ApkUpdater.isRunning();
	}
	
	/**
	 * Reads the version-check URL from RemoteConfig under the key v2update and logs it.
	 */
	public static String getCheckVersionUrl() {
		String updateUrl = RemoteConfig.getString("v2update");
		CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "getCheckVersionUrl: " + updateUrl);
		return updateUrl;
	}
	
	/**
	 * Clears the downloading flag first. It then removes the tracked request from DownloadManager
	 * only on Gingerbread or later and only when an ID is stored. downloadId is reset to 0, so a
	 * second call removes nothing.
	 */
	@SuppressLint("NewApi")
	public static void cancelDownload() {
		downloading = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && 0 != downloadId) {
			DownloadManager dm = (DownloadManager)CocosAppHelper.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            dm.remove(downloadId);
            downloadId = 0;
		}		
	}
	
	/**
	 * Handles download completion and notification clicks from the DownloadManager.
	 * */
    @SuppressLint("NewApi")
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "DownloadReceiver.onReceive: " + action);
        // Only completion and notification-click broadcasts are handled; any other action just
        // logs which of the two checks failed.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
        		|| DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The lookup uses the stored downloadId, not an ID carried by the broadcast, so the
            // status read is always that of this class's tracked request.
            DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadId);
            Cursor downloadCursor = dm.query(downloadQuery);
            if (downloadCursor != null && downloadCursor.getCount() > 0) {
                // A tap on the download's progress notification cancels the download instead of
                // reading its status.
                if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "DownloadManager.ACTION_NOTIFICATION_CLICKED, do cancel download.");
                	cancelDownload();
                } else {
                	downloadCursor.moveToFirst();
                    int      columnIndex = 0;
                    
                    // These logs are diagnostic only; the branch below depends solely on
                    // COLUMN_STATUS.
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column_id : " + downloadCursor.getLong(downloadCursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column_bytes_downloaded so far : " + downloadCursor.getLong(downloadCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column last modified timestamp : " + downloadCursor.getLong(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column local uri : " + downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                    columnIndex = downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = downloadCursor.getInt(columnIndex);
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column status : " + status);
                    CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Column reason : " + downloadCursor.getInt(downloadCursor.getColumnIndex(DownloadManager.COLUMN_REASON)));

                    // Failed clears downloading, while paused, pending and running set it, so
                    // isUpdating follows the latest status. Only success goes on to the install
                    // steps.
                    switch(status){
                    case DownloadManager.STATUS_FAILED:
                    	downloading = false;
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Download failed");
                    	break;
                    case DownloadManager.STATUS_PAUSED:
                    	downloading = true;
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Download paused");
                    	break;
                    case DownloadManager.STATUS_PENDING:
                    	downloading = true;
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Download pending");
                    	break;
                    case DownloadManager.STATUS_RUNNING:
                    	downloading = true;
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Download in progress!");
                    	break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                    	downloading = false;
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Download successful!");
 
                    	// Resetting downloadId keeps a later cancelDownload from removing this
                    	// completed download.
                    	downloadId = 0;
                    	// Is game running.
                    	if (CocosAppHelper.getActivity() != null) {
                    		// With an activity present, the install dialog is posted through
                    		// onDownloadApkResponse(0). The notification steps below run in either
                    		// case.
                    		onDownloadApkResponse(0);
                    	}
                    	
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "receive response when app not running!");
                    	try{
                            apkFilePath = downloadCursor.getString(downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if(apkFilePath.startsWith("file://")) {
                            	apkFilePath = apkFilePath.substring("file://".length());
                            }
                            
                            CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "pause new apk file path from Cursor:" + apkFilePath);
                            
                            File apkFile = new File(apkFilePath);                            
                            // If the file is gone, no notification is posted. Any exception in
                            // this block, such as a null local URI reaching startsWith, is caught
                            // and printed, so the receiver does not crash.
                            if(apkFile.exists()) {
                                //pending intent action view
                                CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Create pendingIndent");
                                Intent pendingIntent = new Intent();
                                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                                // started from a receiver context rather than from an activity.
                                pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                pendingIntent.setAction(android.content.Intent.ACTION_VIEW);
                                // The APK MIME type makes the ACTION_VIEW intent resolve to the
                                // system package installer.
                                pendingIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                                PendingIntent pendingActivity = PendingIntent.getActivity(context, 0, pendingIntent, 0);
                                //notification
                                String title = context.getResources().getString(R.string.app_name);
                                String text = context.getResources().getString(R.string.strPreInstallMessage);
                                CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Create Notification:" + title + " text:" + text);
                                Notification n = new Notification(R.drawable.icon, text, System.currentTimeMillis());
                                //notification properties
                                n.defaults |= Notification.DEFAULT_SOUND;
                                n.defaults |= Notification.DEFAULT_VIBRATE;
                                // FLAG_AUTO_CANCEL removes the notification once tapped;
                                // installApk also cancels it by ID when installing starts from the
                                // dialog.
                                n.flags |= Notification.FLAG_AUTO_CANCEL;
                                n.setLatestEventInfo(context, title, text, pendingActivity);
                                //notify
                                CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Push notification");
                                NotificationManager notificationManager = (NotificationManager) 
                                		context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.notify(DOWNLOAD_NOTIFICATION_ID, n);
                            }
                    	} catch(Exception e) {
                    		e.printStackTrace();
                    	}
                    	break;
                    default:
                    	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "Unknown status id: " + status);
                    	break;
                    }
                }
            } else {
            	CocosAppHelper.log("FishingJoyAutoUpdateNotifier", "DownloadReceiver.onReceive cann't find download query");
            }
            // The cursor is closed on every path that obtained one, including the empty-result
            // branch.
            if (downloadCursor != null) {
            	downloadCursor.close();
            }
         }
         else {
             CocosAppHelper.log("FishingJoyAutoUpdateNotifier",
            		 "DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) = " 
                    + DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action));
             CocosAppHelper.log("FishingJoyAutoUpdateNotifier",
            		 "DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action) = "
                    + DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action));
         }
      }	
     
}
