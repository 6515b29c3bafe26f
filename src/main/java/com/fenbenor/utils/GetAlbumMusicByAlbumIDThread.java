/*
 * Loads one page of the songs in an album on a background thread, appends each song to the
 * caller's list as a HashMap row, and then signals the handler with message 60. Rows use the keys
 * musicId, songName, singerId, singerName, price, isShowBottom, isShowBar1 and isShowBar2, the
 * same keys the chart and search threads in this package fill. The total page count goes to
 * Cons.ALBUMMUSIC_MAX_PAGE. Error codes send 500 with resMsg, and a missing or unparsable reply
 * sends 900.
 */
package com.fenbenor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetAlbumMusicByAlbumIDThread extends Thread {

	Handler handler;
	String albumID;
	/**
	 * Caller-owned row list; it is cleared when page is 1 and appended to otherwise.
	 */
	List albumMusiclists;
	int page;

	public GetAlbumMusicByAlbumIDThread() {
		super();
	}
	
	public GetAlbumMusicByAlbumIDThread(Handler handler,String albumID,List albumMusiclists, int page) {
		super();
		this.handler = handler;
		this.albumID = albumID;
		this.albumMusiclists = albumMusiclists;
		this.page = page;
	}



	@Override
	public void run() {
		super.run();
		// Clearing happens before the network call, so a page-1 reload empties the list while the
		// request is still in flight.
		if (page == 1) {
			albumMusiclists.clear();
		}
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance()
				.getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		map.put("pageNumber", page + "");
		map.put("numberPerPage",Cons.PERPAGE + "");
		map.put("albumId", albumID);
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.ALBUM_MUSIC_INFO, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.ALBUM_MUSIC_INFO, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {

			if (jsonString != null) {

				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");

				if (code.startsWith("00000")) {
					int resCounter = object.getInt("resCounter");
					// Rounds up: 41 songs at 20 per page give (41 + 19) / 20 = 3 pages.
					Cons.ALBUMMUSIC_MAX_PAGE = (resCounter+ Cons.PERPAGE - 1)/ Cons.PERPAGE;
					
					// MusicInfo is an array when there are several songs and a single object when
					// there is one.
					if(object.optJSONArray("MusicInfo") != null){
						JSONArray jsonArray = object.getJSONArray("MusicInfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap tempHashMap = new HashMap();
							tempHashMap.put("musicId", jsonArray.getJSONObject(i).getString("musicId"));
							tempHashMap.put("songName",jsonArray.getJSONObject(i).getString("songName"));
							tempHashMap.put("singerId",jsonArray.getJSONObject(i).getString("singerId"));
							// A singerName that reads as {} (an empty JSON object turned into
							// text) is replaced by a fixed placeholder name.
							tempHashMap.put("singerName",("{}".equals(jsonArray.getJSONObject(i).getString("singerName"))) ? "佚名": jsonArray.getJSONObject(i).getString("singerName"));
							// No price is read from this reply, so -1 fills the slot that the
							// chart list threads fill with a real price. The three display flags
							// start at 0.
							tempHashMap.put("price", "-1");// 标记
							tempHashMap.put("isShowBottom", "0");
							tempHashMap.put("isShowBar1","0");
							tempHashMap.put("isShowBar2","0");
							albumMusiclists.add(tempHashMap);
						}
						
					}else{
						JSONObject musicInfo = object.getJSONObject("MusicInfo");
						HashMap tempHashMap = new HashMap();
						tempHashMap.put("musicId", musicInfo.getString("musicId"));
						tempHashMap.put("songName",musicInfo.getString("songName"));
						tempHashMap.put("singerId",musicInfo.getString("singerId"));
						tempHashMap.put("singerName",("{}".equals(musicInfo.getString("singerName"))) ? "佚名":musicInfo.getString("singerName"));
						tempHashMap.put("price", "-1");// 标记
						tempHashMap.put("isShowBottom", "0");
						tempHashMap.put("isShowBar1","0");
						tempHashMap.put("isShowBar2","0");
						albumMusiclists.add(tempHashMap);
					}
					
					// Setting what after obtainMessage() matches obtainMessage(60); no obj is
					// attached.
					Message message = handler.obtainMessage();
					message.what = 60;
					handler.sendMessage(message);

				} else {
					// An error code passes resMsg as obj under message 500.
					Message message = handler.obtainMessage(500,msg);
					handler.sendMessage(message);
				}
			} else {
				Message message = handler.obtainMessage(900);
				handler.sendMessage(message);
			}
		} catch (JSONException exception) {
			Message message = handler.obtainMessage(900);
			handler.sendMessage(message);
		}

	}
}
