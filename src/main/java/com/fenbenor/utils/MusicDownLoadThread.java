/*
 * Downloads one track for a TempInfo into the music or vibrate directory as a resumable .tmp file,
 * and reports each stage to tempInfo.handler with a message code: 201 when no storage is mounted,
 * 202 when an .mp3 already exists, 800 when a download with the same key is running, 300 at start,
 * 301 for progress, 302 when done and 900 on failure. Resume state (max, seek, names, url) lives
 * in a SharedPreferences file named musicID plus "112530" or "012530", which Utils.getDownloadList
 * reads back. Bytes go through a RandomAccessFile at the saved offset, with an HTTP Range request
 * when a total is known. When the written length reaches max, the .tmp is renamed to .mp3 and the
 * prefs file is deleted.
 */
package com.fenbenor.utils;

import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class MusicDownLoadThread extends Thread {
	TempInfo tempInfo = null;
	
	public MusicDownLoadThread(TempInfo tempInfo){
		this.tempInfo = tempInfo;
	}

	/**
	 * Compares canonical paths, so "..", "." and symlinks are resolved first. A separator is
	 * appended so that a sibling with a shared prefix fails: for dir /x/music, /x/music2/a.tmp
	 * does not start with "/x/music/" and is rejected.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
	}

	@Override
	public void run() {
		URL url;
		HttpURLConnection httpConnection;
		InputStream is = null;
		RandomAccessFile downloadRAF = null;
		
		try {

			Log.e("oooo", "valid sd card start...");
			
			File pathFile;
			File localFile = null;
			
			
			// 没有SD卡－退出
			if (!android.os.Environment.MEDIA_MOUNTED
					.equals(android.os.Environment.getExternalStorageState())) {
				Message msg = tempInfo.handler.obtainMessage(201);
				tempInfo.handler.sendMessage(msg);
				return;
			}
			if(tempInfo.isVibrate){
				pathFile = new File(Cons.LOACL_VIBRATE_PATH);
			}else{
				pathFile = new File(Cons.LOACL_MUSIC_PATH);
			}
			
			if (!pathFile.exists())
				pathFile.mkdir();
			Log.e("oooo", "valid name start...");
			// getFiles recurses into subdirectories and returns absolute paths, so a match in any
			// subfolder counts.
			ArrayList fileList = Utils.getFiles(pathFile.getPath());
			if (fileList != null && fileList.size() > 0) {
				for(int i=0;i<fileList.size();i++){
					Log.e("oooo", "Utils.fileList.get(i) = "+(String)fileList.get(i));
					// A substring test on the absolute path against "name-singer.mp3".
					if (((String)fileList.get(i)).contains(tempInfo.musicName+"-"+tempInfo.singerName+".mp3")){
						//如果之前下载过该歌曲就不在下载了并且通知界面
						File destinationFile;
						if(tempInfo.isVibrate){
							// The track is already complete, so its resume prefs file is removed;
							// Utils.getDownloadList then no longer lists it.
							destinationFile = new File(FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs", tempInfo.musicID+"112530.xml");
						}else{
							destinationFile = new File(FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs", tempInfo.musicID+"012530.xml");
						}
						if(destinationFile.exists()){
							Log.e("oooo", "删除xml");
							destinationFile.delete();
						}
						Message msg = tempInfo.handler.obtainMessage(202, fileList.get(i));
						tempInfo.handler.sendMessage(msg);
						return;
					}
				}
			}

			String tag = "0";
			if(tempInfo.isVibrate){
				tag = "1";
			}
			// The key is musicID plus the same flag digit, so a track and its vibrate version are
			// tracked separately. A second request for one already running gets message 800 and
			// stops; the key is checked and added in one step.
			synchronized (Cons.downloadingList) {
				if(Cons.downloadingList.contains(tempInfo.musicID+tag)){
					Message msg = tempInfo.handler.obtainMessage(800);
					tempInfo.handler.sendMessage(msg);
					return;
				}
				Cons.downloadingList.add(tempInfo.musicID+tag);
			}
			SharedPreferences sp;
			if(tempInfo.isVibrate){
				 sp = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences(tempInfo.musicID+"112530", 0);
			}else{
				 sp = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences(tempInfo.musicID+"012530", 0);
			}
			
			boolean isOK =false;
			long downloadLen = 0;
			long max = 0;
			// isOK becomes true only when a matching .tmp is present; only then are the saved seek
			// and max trusted.
			for(int i=0;i<fileList.size();i++){
				Log.e("oooo", "Utils.fileList.get(i) = "+(String)fileList.get(i));
				if(((String)fileList.get(i)).contains(tempInfo.musicName+"-"+tempInfo.singerName+".tmp")){
					isOK = true;
				}
			}
			if(tempInfo.isVibrate){
				 localFile = new File(Cons.LOACL_VIBRATE_PATH + tempInfo.musicName+"-"+tempInfo.singerName+".tmp");
			}else{
				 localFile = new File(Cons.LOACL_MUSIC_PATH + tempInfo.musicName+"-"+tempInfo.singerName+".tmp");
			}
			// musicName and singerName come from outside, so a name holding "../" could leave the
			// directory. The IOException goes to the catch below, which removes the key added
			// above and sends 900.
			if(!isInsideDir(pathFile, localFile)){
				throw new IOException("Invalid file name: " + localFile.getPath());
			}
			if(isOK){
				downloadLen = sp.getLong("seek", 0);
				max = sp.getLong("max", 0);
				if(localFile.exists()){
					// A .tmp shorter than the saved seek cannot be continued, so it is emptied and
					// downloadLen reset to 0. max is kept, so the Range header still asks for
					// bytes=0-max.
					if(localFile.length()<downloadLen){
						Log.e("oooo", "文件大小小于seek，删除临时文件，重新下载");
						// 如果该文件存在，就删除，重新建立
						localFile.delete();
						localFile.createNewFile(); 
						downloadLen = 0;
					}					
				}

			}else{
				downloadLen = 0;
				max = 0;
			}
			url = new URL(tempInfo.url);
				
			// With isWAP set, the request goes through a fixed HTTP proxy on port 80 instead of a
			// direct connection.
			if(tempInfo.isWAP){
				httpConnection = (HttpURLConnection) url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80)));
			}else{
				httpConnection = (HttpURLConnection) url.openConnection();
			}
			httpConnection.setConnectTimeout(20 * 1000);
			httpConnection.setRequestMethod("GET");
			httpConnection.setDoOutput(false);
			httpConnection.setDoInput(true);
			httpConnection.setUseCaches(false);
			httpConnection.setRequestProperty("Accept", "*/*");
			httpConnection.setRequestProperty("Connection", "Keep-Alive");
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection.setRequestProperty("Content-Type",
					"text/xml; charset=UTF-8");
			// max is 0 on a first download, so no Range is sent and a full 200 response is
			// expected. After an interrupted download with seek 40000 and max 90000, it sends
			// "bytes=40000-90000".
			if (max > 0) {
				httpConnection.setRequestProperty("Range", "bytes="
						+ downloadLen + "-" + max);
			}
			int responseCode = httpConnection.getResponseCode();
			// getContentLength gives -1 when the server sends no length. That value is then stored
			// as max, and the completion test below passes.
			long length = httpConnection.getContentLength();
			Log.e("oooo", "code = "+responseCode);
			Log.e("oooo", "length = "+length);
	
			// Mode "rws" writes content and metadata to storage on every write. The file is opened
			// before the response code is checked, so it is created even when the branch below
			// fails.
			downloadRAF = new RandomAccessFile(localFile, "rws");
			byte[] buff = new byte[1024];
			int len;
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
				SharedPreferences.Editor editor = sp.edit();
				// Only a full 200 response charges the sale price (a saved link resumed has no
				// bizInfo: it was charged when first fetched) and rewrites max, seek, names and
				// url. A 206 keeps the stored values.
				if(responseCode == HttpURLConnection.HTTP_OK){
					if(tempInfo.bizInfo != null)
						FenbeNorInterface.addSpend(Integer.parseInt(tempInfo.bizInfo.getSalePrice()));
					editor.putLong("max", length);
					max = length;
					editor.putLong("seek", 0);
					downloadLen = 0;
					editor.putString("musicName", tempInfo.musicName);
					editor.putString("singerName", tempInfo.singerName);
					editor.putString("url", tempInfo.url);
				}
				// The key is removed after the read loop, on any other response code, or in the
				// IOException handler.
				editor.commit();
				Message msg = tempInfo.handler.obtainMessage();
				msg.what = 300;
				tempInfo.handler.sendMessage(msg);
				is = httpConnection.getInputStream();
				
				int infoCount = 0;
				// On a 200, downloadLen was just reset to 0, so the file is overwritten from its
				// start. On a 206, writing continues at the saved offset.
				downloadRAF.seek(downloadLen);
				while ((len = is.read(buff)) != -1) {
					
					downloadRAF.write(buff, 0, len);
					downloadLen += len;
					// The post-increment means the test first passes on the 52nd read, so seek is
					// saved and 301 sent about every 52 reads of up to 1024 bytes each.
					if (infoCount++ > 50) {
						msg = tempInfo.handler.obtainMessage();
						msg.what = 301;
						tempInfo.handler.sendMessage(msg);
	
						SharedPreferences.Editor editor1 = sp.edit();
						editor1.putLong("seek", downloadLen);
						editor1.commit();
						infoCount = 0;
					}
				}
				Cons.downloadingList.remove(tempInfo.musicID+tag);
				SharedPreferences.Editor editor1 = sp.edit();
				editor1.putLong("seek", downloadLen);
				editor1.commit();
				msg = tempInfo.handler.obtainMessage();
				msg.what = 301;
				tempInfo.handler.sendMessage(msg);
				// On a 206, max is the total saved by the first full response. If the stream ended
				// early, the .tmp and the prefs stay in place for a later resume.
				if (downloadLen >= max) {
					msg = tempInfo.handler.obtainMessage(302, tempInfo);
					tempInfo.handler.sendMessage(msg);
					Log.e("oooo", "downloadLen = "+downloadLen+"max = "+max);
					File mFile;
					File desFile;
					if(tempInfo.isVibrate){
						mFile = new File(Cons.LOACL_VIBRATE_PATH+tempInfo.musicName+"-"+tempInfo.singerName +".tmp");
						desFile = new File(Cons.LOACL_VIBRATE_PATH+tempInfo.musicName+"-"+tempInfo.singerName +".mp3");
					}else{
						mFile = new File(Cons.LOACL_MUSIC_PATH+tempInfo.musicName+"-"+tempInfo.singerName +".tmp");
						desFile = new File(Cons.LOACL_MUSIC_PATH+tempInfo.musicName+"-"+tempInfo.singerName +".mp3");
					}
					// After the rename, the .mp3 check at the top of run stops any repeat download
					// of this track.
					mFile.renameTo(desFile);
					
					
					File destinationFile;
					if(tempInfo.isVibrate){
						destinationFile = new File(FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs", tempInfo.musicID+"112530.xml");
					}else{
						destinationFile = new File(FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs", tempInfo.musicID+"012530.xml");
					}
					if(destinationFile.exists()){
						Log.e("oooo", "删除xml");
						destinationFile.delete();
					}
				}
			}else{
				// Any code other than 200 or 206 (for example 404) is treated as failure; the
				// partial .tmp and the prefs are kept.
				Cons.downloadingList.remove(tempInfo.musicID+tag);
				Message msg = tempInfo.handler.obtainMessage(900);
				tempInfo.handler.sendMessage(msg);
			}
		} catch (IOException e) {
			
			e.printStackTrace();
			String tag = "0";
			if(tempInfo.isVibrate){
				tag = "1";
			}
			Cons.downloadingList.remove(tempInfo.musicID+tag);
			Log.e("oooo", "has IOException...");
			Message msg = tempInfo.handler.obtainMessage(900);
			tempInfo.handler.sendMessage(msg);
			// The checker thread is started only if it is not already alive, then its run flag is
			// set, so repeated failures share one running checker.
			NetLoopCheckThread nlc = NetLoopCheckThread.getInstance();
			if(!nlc.isAlive()){
				nlc.start();
			}
			if(!nlc.isRun()){
				nlc.setRun(true);
			}
		}finally{
			  //关闭流和文件
	        try {
	            if (is!=null)is.close();
	            if (downloadRAF!=null)downloadRAF.close();
	        } catch (IOException e) {
	            Log.e("oooo", "关闭流出错");
	        }
		}
	}
}
