/*
 * Runs file uploads and downloads on AsyncTask background threads and reports each outcome to a
 * Handler. The static entry methods store the handler in a static field, and each task copies it
 * into its own final field when it is constructed, so a later call with another handler does not
 * redirect an earlier task's result. An upload sends one multipart POST and counts a JSON reply
 * with status "ok" as success; a download writes the response to a file and keeps it only if the
 * file length equals the server's content length. Results are sent from onPostExecute on the main
 * thread.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PunchboxDataUtil {

	static Handler mHandler;

	public static void downLoadFile(String url, String destPath, Handler handler) {
		mHandler = handler;
		new DownLoadFileTask().execute(url, destPath);
	}

	public static void uploadFile(String url, String path, Handler handler) {
		mHandler = handler;
		new UploadFileTask().execute(url, path);
	}

	public static class UploadFileTask extends AsyncTask<String, Void, String> {
		private final Handler handler = mHandler;

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the server URL and params[1] the local file path; both must be given.
			String url = params[0];
			String path = params[1];

			File file = new File(path);
			String result = null;
			int count = 0;
			// A new random boundary for each request, so it is very unlikely to appear inside the
			// file data.
			String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
			String PREFIX = "--", LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data"; // 内容类型

			try {
				URL urlServer = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlServer
						.openConnection();// 使用URL连接对象打开一个URLConnection连接
				conn.setReadTimeout(5 * 1000);// 设置从主机读取数据超时（单位：毫秒）
				conn.setConnectTimeout(5 * 1000);// 设置连接主机超时（单位：毫秒）

				conn.setDoInput(true);// 使用URL连接进行输入
				conn.setDoOutput(true);
				conn.setUseCaches(false);// 忽略缓存

				conn.setRequestMethod("POST");// 设置请求类型

				conn.setRequestProperty("Charset", "utf-8");

				// This boundary must match the markers written into the body below.
				conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";"
						+ "boundary=" + BOUNDARY);

				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());// 获取DataOutputStream
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				// Part header; the server receives the file under the field name upfilename with
				// the local file's name.
				sb.append("Content-Disposition: form-data; name=\"upfilename\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset="
						+ "utf-8" + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies the file in 1 KB chunks; count only feeds the debug log.
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
					Log.d("test", String.valueOf(count++));
				}
				is.close();

				// A CRLF followed by --boundary-- ends the body; with boundary abc the tail is
				// "\r\n--abc--\r\n".
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				// 获取返回数据
				InputStream is1 = conn.getInputStream();
				StringBuffer b = new StringBuffer();
				int ch;
				// Reads the whole reply into a string one byte at a time.
				while ((ch = is1.read()) != -1) {
					b.append((char) ch);
				}
				result = b.toString();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A URL or I/O failure leaves result null; both null and an empty reply are returned
			// as "".
			if ("".equals(result) || result == null) {
				return "";
			} else {
				Log.d("test", "result:" + result);
				return result;
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = new Message();
			// Defaults to failure, so an empty or non-JSON reply, which makes JSONObject throw,
			// reports SAVE_DATA_FAILED; obj always carries the raw reply.
			msg.what = ResultFlag.SAVE_DATA_FAILED;
			try {
				JSONObject json = new JSONObject(result);
				if ("ok".equals(json.getString("status"))) {
					msg.what = ResultFlag.SAVE_DATA_SUCESS;
				} else {
					msg.what = ResultFlag.SAVE_DATA_FAILED;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	public static class DownLoadFileTask extends AsyncTask<String, Void, String> {
		private final Handler handler = mHandler;
		@Override
		protected String doInBackground(String... params) {

			File libFile = new File(params[1]);
			int acceptLength = -1;
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Non-200 responses give -1, and getContentLength also returns -1 when the length
				// is unknown.
				acceptLength = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : -1;
				BufferedInputStream bis = new BufferedInputStream(
						conn.getInputStream());
				FileOutputStream fos = new FileOutputStream(libFile);
				byte[] buffer = new byte[1024];
				while (true) {
					int len = bis.read(buffer);
					if (len == -1) {
						break;
					}
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				bis.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("test", "file_length" + libFile.length());
			Log.d("test", "contentlength" + acceptLength);

			// A file length is never negative, so -1 always fails and the partial file is deleted;
			// for example, a content length of 2048 with 1024 bytes written also fails.
			if (libFile.length() == acceptLength) {
				return "success";
			} else {
				libFile.delete();
				// The leading space makes no difference, because onPostExecute only tests for
				// "success".
				return " failed";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Message msg = new Message();
			if ("success".equals(result)) {
				msg.what = ResultFlag.GET_DATA_SUCESS;
			} else {
				msg.what = ResultFlag.GET_DATA_FAILED;
			}
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
}
