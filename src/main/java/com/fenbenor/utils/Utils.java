/*
 * Static helpers for the download and playback code. getDownloadList rebuilds the saved download
 * list from the app's SharedPreferences files whose names end in "12530.xml", as
 * MusicDownLoadThread writes them, restoring musicID and the vibrate flag from the file name.
 * getFiles walks a directory tree; MusicDownLoadThread uses it to find finished .mp3 and partial
 * .tmp files. The remaining helpers remove whitespace, check connectivity, give the storage path
 * or a placeholder list.
 */
package com.fenbenor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	
	private static SharedPreferences sharedPrefs;
	
	/**
	 * 去除字符串中的空白字符
	 * 
	 * @param strName
	 *            需要被过滤的字符串
	 * @return 返回过滤后的字符串
	 */
	public static String subString(String strName) {
		// Any whitespace is removed, so "a b\tc\n" becomes "abc"; \s* already covers tab, CR and
		// LF, so the other alternatives add nothing.
		String regex = "\\s*|\t|\r|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(strName);
		return m.replaceAll("");
	}

	/**
	 * 用于检测网络是否可用
	 * 
	 * @return boolean
	 */
	public static boolean checkNet(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// Returns true only for an active network that is both connected and in state
					// CONNECTED; any exception yields false.
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * 返回SD卡路径
	 */
	public static String getSDPath() {

		File sdDir = null;

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {

			sdDir = Environment.getExternalStorageDirectory();

		}
		// Returns an empty string rather than null when no external storage is mounted.
		return sdDir == null ? "" : sdDir.toString();

	}
	
	
	/**
	 * 获取当前SharedPreferences中保存的文件信息
	 */
	
	public static ArrayList getMusicInfoByXML(){
		ArrayList list = new ArrayList();
		File[] files = new File(FenbeNorInterface.getInstance().getAppContext().getApplicationInfo().dataDir + "/shared_prefs").listFiles();
		if(files != null && files.length > 0){
			for(int i=0;i<files.length;i++){
				if(files[i].getName().endsWith("12530.xml")){
					Log.e("oooo", files[i].getName()+"");
					// Cutting the 9 characters of "12530.xml" leaves musicID plus the flag digit;
					// for "776112530.xml" this gives "7761".
					list.add(files[i].getName().substring(0, files[i].getName().length()-9));
				}
			}
		}
		
		return list;
	}
	public static ArrayList getDownloadList(){
		ArrayList list = new ArrayList();
		ArrayList tempList = getMusicInfoByXML();
		if(tempList != null && tempList.size()>0){
			for(int i=0;i<tempList.size();i++){
				// The static field is overwritten on each pass; the name is rebuilt from the
				// stripped value, for example "7761" becomes "776112530".
				sharedPrefs = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences((String)tempList.get(i)+"12530", 0);

				DownloadInfo downloadInfo = new DownloadInfo();
				// The last character is the vibrate flag, so "7761" splits into musicID "776" and
				// isVibrate "1".
				downloadInfo.setMusicID(((String)tempList.get(i)).substring(0, ((String)tempList.get(i)).length()-1));
				downloadInfo.setMusicName(sharedPrefs.getString("musicName", "none"));
				downloadInfo.setMax(sharedPrefs.getLong("max", 0));
				downloadInfo.setSeek(sharedPrefs.getLong("seek", 0));
				downloadInfo.setURL(sharedPrefs.getString("url", "none"));
				downloadInfo.setIsVibrate(((String)tempList.get(i)).substring(((String)tempList.get(i)).length()-1));
				downloadInfo.setSingerName(sharedPrefs.getString("singerName", "佚名"));
				// This second call replaces the name set above, so a missing musicName reads "未知",
				// not "none".
				downloadInfo.setMusicName(sharedPrefs.getString("musicName", "未知"));
				list.add(downloadInfo);	
			}	

		}
		
		return list;

	}
	
	/**
	 * Returns a one-row list holding a placeholder map with keys "title" and "title2".
	 */
	public static ArrayList getDefaultData(){
		ArrayList list = new ArrayList();

		HashMap map = new HashMap();
		map.put("title", "暂无数据，点击刷新");
		map.put("title2", "请点击刷新");
		list.add(map);
		return list;
	}
	
	public static void clearXML(){
		
	}
	
	//获取某个目录下的文件
	public static ArrayList getFiles(String dir){
		ArrayList list = new ArrayList();
		File[] files = new File(dir).listFiles();
		Log.e("oooo", "files = "+files);
		if(files != null){
			for(int i=0;i<files.length;i++){
				if(files[i].isDirectory()){
					list.addAll(getFiles(files[i].getAbsolutePath()));
					continue;
				}
				list.add(files[i].getAbsolutePath());
			}	
		}
		
		return list;
	}


}
