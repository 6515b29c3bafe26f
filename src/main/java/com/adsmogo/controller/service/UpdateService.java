/*
 * A started service that downloads the file named by "mogo_link" on its own thread for each start.
 * It shows the progress in a notification whose id is the start id, and when the download is
 * complete it opens the package installer and changes the notification to a tap that opens it
 * again. Several starts run side by side, each stopping only its own start id.
 */
package com.adsmogo.controller.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.adsmogo.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app an ad offers (extras "mogo_title", "mogo_link"; an ad network's download
 * carries "isAduu" or "aduuValidaction") with a progress notification, then opens the
 * installer on it.
 */
public class UpdateService extends Service {
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A start without a link ends at once; START_NOT_STICKY keeps the system from restarting
		// the service after it is killed.
		if (intent == null || intent.getStringExtra("mogo_link") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final String title = intent.getStringExtra("mogo_title");
		final String link = intent.getStringExtra("mogo_link");
		L.d("AdsMOGO SDK", "download " + link + " aduu:" + intent.getBooleanExtra("isAduu", false) + "/"
				+ intent.getStringExtra("aduuValidaction"));
		// Network access is not allowed on the main thread. stopSelf(startId) stops the service
		// only when this is the latest start, so other downloads keep running.
		new Thread() {
			public void run() {
				download(startId, title, link);
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	/**
	 * With an intent, the notification changes from a progress bar to a finished, tappable one
	 * that is removed when tapped.
	 */
	private void notify(int id, String title, String text, int progress, PendingIntent intent) {
		Notification.Builder builder = new Notification.Builder(this).setContentTitle(title).setContentText(text)
				.setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, progress, false);
		if (intent != null) {
			builder.setContentIntent(intent).setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false)
					.setAutoCancel(true);
		}
		notificationManager.notify(id, builder.getNotification());
	}

	private void download(int id, String title, String link) {
		// External app storage is used when it is present, otherwise internal files.
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		// For example, title "Game" and start id 3 give "Game_3.apk"; a missing title gives
		// "null_3.apk".
		File apk = new File(dir, title + "_" + id + ".apk");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			// -1 when the server sends no length; the progress then stays at 0.
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int done = 0;
			int shown = -1;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// For example, a length of 200000 with 50000 bytes done gives 25.
				int progress = length > 0 ? done * 100 / length : 0;
				// The notification is only updated when the percentage changes, so there are at
				// most 101 updates and not one per buffer.
				if (progress != shown) {
					shown = progress;
					notify(id, title, progress + "%", progress, null);
				}
			}
			out.close();
			in.close();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "download err " + e);
			// On failure the progress notification is removed and the installer is not opened.
			notificationManager.cancel(id);
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the start id as the request code keeps each download's PendingIntent distinct.
		notify(id, title, "100%", 100, PendingIntent.getActivity(this, id, install, 0));
		startActivity(install);
	}
}
