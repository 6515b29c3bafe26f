/*
 * Small helpers for reading a whole stream as UTF-8 text and for showing progress or alert
 * dialogs.
 */
package com.cyledor.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BaseHelper {

	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		// Reads in 1 KB chunks until read returns -1. The bytes are decoded only at the end, so a
		// multi-byte UTF-8 character split across two chunks stays intact.
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		// The caller's stream is closed here, so callers need not close it after a successful
		// read.
		is.close();
		return out.toString("utf-8");
	}

	public static ProgressDialog showProgress(Context context, String title, String message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void showDialog(Activity context, String title, String message, int icon) {
		// The positive button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
