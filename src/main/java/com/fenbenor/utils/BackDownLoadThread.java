/*
 * Resumes a partly downloaded ringtone or vibrate file in the background. run() checks the
 * DownloadInfo, picks the music or vibrate folder by isVibrate "1", and stops if the name would
 * leave that folder. If a finished .mp3 already exists, it deletes the progress preferences file
 * and stops. If a .tmp exists, it claims the track in Cons.downloadingList and reads seek/max from
 * preferences named musicID plus "112530" or "012530". It then requests the remaining bytes,
 * writes them from the saved offset, and on completion renames .tmp to .mp3 and deletes the
 * preferences file.
 */
package com.fenbenor.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.DownloadInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class BackDownLoadThread extends Thread {
	
	
	/**
	 * Left null by the no-argument constructor, in which case run() returns at once.
	 */
	DownloadInfo downloadInfo ;
	
	public BackDownLoadThread() {
	}

	public BackDownLoadThread(DownloadInfo info) {
		this.downloadInfo = info ;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links, so a name such as "../x" fails the prefix
	 * test. The appended separator stops a sibling folder like "music2" from matching "music". An
	 * IOException counts as outside.
	 */
	private static boolean isInside(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	public void run() {
	
		
		if(downloadInfo == null)
	    	
	    	return ;
	    
	    if(downloadInfo.getIsVibrate() == null 
	    		|| downloadInfo.getIsVibrate().length() <= 0)
	    
	    	return ;
	    
	    // Max and seek from the info must be non-zero here, but the offsets actually used later
	    // come from preferences.
	    if(downloadInfo.getMax() == 0 
	    		|| downloadInfo.getMusicID() == null
	    		|| downloadInfo.getMusicID().length() <= 0
	    		|| downloadInfo.getMusicName() == null 
	    		|| downloadInfo.getMusicName().length() <= 0
	    		|| downloadInfo.getSingerName() == null 
	    		|| downloadInfo.getSingerName().length() <= 0
	    		|| downloadInfo.getSeek() == 0
	    		|| downloadInfo.getURL() == null 
	    		|| downloadInfo.getURL().length() <= 0)
	    	
	    	return ;
	    else {
	    	
	    	Log.e("oooo", "valid sd card start...");
	    	// Nothing happens unless external storage reports the mounted state.
	    	if("mounted".equals(Environment.getExternalStorageState())){
		    	
		    	// 下载目录
		    	File downloadDir ;
		    	
		    	if("1".equals(downloadInfo.getIsVibrate())){
		    		downloadDir = new File(Cons.LOACL_VIBRATE_PATH);
		    	}
		    	else{
		    		downloadDir = new File(Cons.LOACL_MUSIC_PATH);
		    	}
		    	
		    	// mkdir() creates only the last folder level, so a missing parent leaves
		    	// downloadDir absent and the later file steps fail.
		    	if(!downloadDir.exists())
					downloadDir.mkdir() ;
		    	
		    	Log.e("oooo", "valid name start...");
		    	
		    	// The name is appended to the path without a separator, so the Cons paths must end
		    	// in one. Otherwise "/a/music" + "x.mp3" becomes "/a/musicx.mp3", isInside returns
		    	// false and run() stops.
		    	String basePath = "1".equals(downloadInfo.getIsVibrate()) ? Cons.LOACL_VIBRATE_PATH : Cons.LOACL_MUSIC_PATH;
		    	String baseName = downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName();
		    	if(!isInside(downloadDir, new File(basePath + baseName + ".mp3"))
		    			|| !isInside(downloadDir, new File(basePath + baseName + ".tmp")))
		    		return ;
		    	
		    	// 在sd卡上查找该文件
				ArrayList<String> fileList = Utils.getFiles(downloadDir.getPath());
				
				boolean validTempName = false ;
				
				if(fileList != null && fileList.size() > 0){
					for(int i = 0 ; i < fileList.size() ; i++){
						
						Log.e("oooo", "Utils.fileList.get(i) = "+ fileList.get(i));
						
						// contains() matches a substring, so a longer file name ending in the same
						// "name-singer.mp3" also counts as finished.
						if(fileList.get(i).contains(downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName()+".mp3")){
							
							// 已经下载了该文件 无需继续
							// 删除对应的xml
							File file ;
							
							String sharedPreferenceName = FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs";
							if("1".equals(downloadInfo.getIsVibrate())){
								// getSharedPreferences stores each name as
								// shared_prefs/<name>.xml, so this is the same progress store read
								// below.
								file = new File(sharedPreferenceName, downloadInfo.getMusicID()+"112530.xml");
							}
							else {
								file = new File(sharedPreferenceName, downloadInfo.getMusicID()+"012530.xml");
							}
							
							if(file.exists() && isInside(new File(sharedPreferenceName), file)){
								Log.e("oooo", "删除xml");
								file.delete();
							}
							
							return ;
						}
					}
				}
				
				for(int i = 0 ; i < fileList.size() ; i++){
					Log.e("oooo", "Utils.fileList.get(i) = "+ fileList.get(i));
					if(fileList.get(i).contains(downloadInfo.getMusicName()
							+ "-"
							+ downloadInfo.getSingerName() + ".tmp")){
					
						// Without a matching .tmp nothing is downloaded; this thread only resumes
						// transfers already begun.
						validTempName = true ;
					}
				}
				
				if(validTempName){
				
					
			    	RandomAccessFile randomAccessFile = null;
			    	InputStream is = null;
			    	HttpURLConnection con  = null;
			    	
			    	try {
					    
						
			    		
						// 已经下载了一部分 继续下载
			    		String musicID = downloadInfo.getMusicID() ;
						String isVibrate = downloadInfo.getIsVibrate() ;
						
						
						// 如果下载队列中存在
						// The key is checked and added in one step, so only one thread resumes it.
						synchronized (Cons.downloadingList) {
							if(Cons.downloadingList.contains(musicID + isVibrate)){
								return ;
							}
							Cons.downloadingList.add(musicID + isVibrate);
						}
						
						// 获取一首曲目下载进度
						SharedPreferences share ;
						
						if("1".equals(downloadInfo.getIsVibrate()))
							share = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences(musicID+"112530", Activity.MODE_PRIVATE);
						else
							share = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences(musicID+"012530", Activity.MODE_PRIVATE);
						
				    	// 保存文件
				    	File file = null;
				    	
				    	if("1".equals(downloadInfo.getIsVibrate()))
							file = new File(Cons.LOACL_VIBRATE_PATH+ downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName()+".tmp");
						else
					    	file = new File(Cons.LOACL_MUSIC_PATH+ downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName()+".tmp");
				    	
				    	// Both offsets default to 0 when the preferences file has no entry.
				    	long downloadLen = share.getLong("seek", 0);
				    	long max = share.getLong("max", 0);
				    	
				    	/**
			    		 * 判断网络 走wap需要获取apn
			    		 */
				    	
				    	URL url = new URL(downloadInfo.getURL());

			    		// On a CMWAP network mode the request goes through the fixed HTTP proxy;
			    		// other modes connect directly.
			    		if("CMWAP".equalsIgnoreCase(GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext()))){
			    			
								// 代理服务器的信息
			    			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
			    			
								con = (HttpURLConnection) url.openConnection(proxy);
			    		}
			    		else {
			    			con = (HttpURLConnection) url.openConnection();
			    		}
			    		
			    		con.setConnectTimeout(20000);
			    		con.setRequestMethod("GET");
			            con.setDoOutput(false);
			            con.setDoInput(true);
			            con.setUseCaches(false);
			            con.setRequestProperty("Accept", "*/*");
			    		con.setRequestProperty("Connection", "Keep-Alive");
			            con.setRequestProperty("Charset", "UTF-8");
			            con.setRequestProperty("Content-Type","text/xml; charset=UTF-8");
			            
			            // HTTP ranges are inclusive, so seek 1000 and max 5000 send
			            // "bytes=1000-5000". Without a max no Range is sent, and only a 206 reply
			            // is written.
			            if(max > 0)
			            	con.setRequestProperty("Range", "bytes="+ downloadLen+ "-"+ max);
						
						int code = 0;
						long length = 0;

						code = con.getResponseCode();// 响应代码
						// getContentLength() returns -1 when the length is unknown; the value is
						// only logged.
						length = con.getContentLength();// 总大小 网站服务器支持继续传输 那么获取到的length是剩余的文件流
						
						Log.e("oooo", "code = "+ code);
						Log.e("oooo", "length = "+ length);
						
						// Mode "rw" creates the file if missing and keeps existing bytes.
						randomAccessFile = new RandomAccessFile(file, "rw");

						byte[] data = new byte[1024];
						
						int len = 0;
						int counter = 0 ;
						
						// 接收响应代码是206代表服务器支持继续传输
						if (code == 206) {
							
							is = con.getInputStream();
							
							// Writing starts at the saved offset, so new bytes follow those
							// already on disk.
							randomAccessFile.seek(downloadLen);
							
							while ((len = is.read(data)) != -1) {
								randomAccessFile.write(data, 0, len);
								downloadLen += len;
								
								// counter is tested before it increments, so progress is committed
								// on every 22nd read, about 22 KB with the 1024-byte buffer.
								if(counter++ > 20){
									
									Editor editor = share.edit();
									editor.putLong("seek", downloadLen);
									editor.commit();
									
									counter = 0 ;
								}

							}

							// 下载结束 把该文件移除出下载队列中
							Cons.downloadingList.remove(musicID + isVibrate);
							
							Editor editor = share.edit();
			    		    editor.putLong("seek", downloadLen);
			    		    editor.commit();
			    		    
							// When complete, the .tmp becomes .mp3 and the progress file is
							// deleted, so the next run finds the .mp3 and stops early.
							if(downloadLen >= max){
								
								Log.e("oooo", "downloadLen = "+ downloadLen+ "max = "+ max);
								
								file.renameTo("1".equals(downloadInfo.getIsVibrate()) ? 
										new File(Cons.LOACL_VIBRATE_PATH+ downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName()+".mp3") : 
										new File(Cons.LOACL_MUSIC_PATH+ downloadInfo.getMusicName()+ "-"+ downloadInfo.getSingerName()+".mp3"));
								
								File file1 ;
								
								String sharedPreferenceName = FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs";
								
								if("1".equals(downloadInfo.getIsVibrate())){
									file1 = new File(sharedPreferenceName, downloadInfo.getMusicID()+"112530.xml");
								}
								else{
									file1 = new File(sharedPreferenceName, downloadInfo.getMusicID()+"012530.xml");
								}
								
								if(file1.exists() && isInside(new File(sharedPreferenceName), file1)){
									file1.delete();
								}
							}
				    	}else{
							// Any reply other than 206 frees the claim without writing.
							Cons.downloadingList.remove(musicID + isVibrate);
						}
					} catch (IOException e) {
						// 发生异常时把该文件移除出下载队列
						String musicID = downloadInfo.getMusicID() ;
						String isVibrate = downloadInfo.getIsVibrate() ;
						
						// Freeing the key on failure lets a later thread try this track again.
						Cons.downloadingList.remove(musicID+ isVibrate);
						Log.e("oooo", "has IOException...");
						
				    	
					}finally{
						try {
							if(is != null)
								is.close();
							
							if(randomAccessFile != null)
								randomAccessFile.close();
							
						} catch (IOException e) {
							Log.e("oooo", "关闭流出错");
						}
					}
				}
			}
		}
	}
}
