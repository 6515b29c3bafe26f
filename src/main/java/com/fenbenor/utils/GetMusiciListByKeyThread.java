/*
 * Searches songs by keyword one page at a time on a background thread. Each hit is appended to the
 * caller's list as a HashMap row in the shared song-row shape, and message 2 is sent. The total
 * page count goes to Cons.SEARCHMUSIC_MAX_PAGE. A hit without a price still gets a row, with price
 * -1. A parse failure prints its stack trace before message 900 is sent.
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

class GetMusiciListByKeyThread extends Thread {

	Handler handler;
	String key;
	int page;
	/**
	 * Caller-owned list; rows go straight into it, so the caller's reference sees them.
	 */
	List lists;
	
	public GetMusiciListByKeyThread() {
		super();
	}
	
	public GetMusiciListByKeyThread(Handler handler, String key, int page, List lists) {
		super();
		this.handler = handler;
		this.key = key;
		this.page = page;
		this.lists = lists;
	}
	
	@Override
	public void run() {
		// Page 1 means a new search, so earlier results are dropped before the request; later
		// pages append.
		if (page == 1) {
			lists.clear();
		}
		super.run();
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		map.put("pageNum", page + "");
		map.put("perPage", Cons.PERPAGE + "");
		map.put("key", key);
		Log.e("oooo","key = "+ key);
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.SEARCH_KEY, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.SEARCH_KEY, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {
			if (jsonString != null) {

				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");

				if (code.startsWith("00000")) {
					int resCounter = object.getInt("resCounter");
					// Rounds up: with PERPAGE 20, 1 hit gives (1 + 19) / 20 = 1 page, and 0 hits
					// give 0.
					Cons.SEARCHMUSIC_MAX_PAGE = (resCounter + Cons.PERPAGE - 1)/ Cons.PERPAGE;
					
					// The array form of MusicInfo is read when present, and otherwise a single
					// object is read.
					if(object.optJSONArray("MusicInfo") != null){
						JSONArray jsonArray = object.getJSONArray("MusicInfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap tempHashMap = new HashMap();
							tempHashMap.put("musicId", jsonArray.getJSONObject(i).getString("musicId"));
							tempHashMap.put("songName",jsonArray.getJSONObject(i).getString("songName"));
							tempHashMap.put("singerId",jsonArray.getJSONObject(i).getString("singerId"));
							tempHashMap.put("singerName",("{}".equals(jsonArray.getJSONObject(i).getString("singerName"))) ? "佚名": jsonArray.getJSONObject(i).getString("singerName"));
							// A missing price is caught here, so the row is still added with -1.
							// Only this field is forgiven: a missing musicId, songName, singerId
							// or singerName still fails the page with 900.
							try {
								tempHashMap.put("price", jsonArray.getJSONObject(i).getString("price"));// 标记
							} catch (Exception e) {
								tempHashMap.put("price", "-1");// 标记
							}
							tempHashMap.put("isShowBottom", "0");
							tempHashMap.put("isShowBar1","0");
							tempHashMap.put("isShowBar2","0");
							lists.add(tempHashMap);
						}
					}else{
						JSONObject musicInfo = object.getJSONObject("MusicInfo");
						HashMap tempHashMap = new HashMap();
						tempHashMap.put("musicId", musicInfo.getString("musicId"));
						tempHashMap.put("songName",musicInfo.getString("songName"));
						tempHashMap.put("singerId",musicInfo.getString("singerId"));
						tempHashMap.put("singerName",("{}".equals(musicInfo.getString("singerName"))) ? "佚名":musicInfo.getString("singerName"));
						// Same price fallback for the single-hit form.
						try {
							tempHashMap.put("price", musicInfo.getString("price"));// 标记
						} catch (Exception e) {
							tempHashMap.put("price", "-1");// 标记
						}
						tempHashMap.put("isShowBottom", "0");
						tempHashMap.put("isShowBar1","0");
						tempHashMap.put("isShowBar2","0");
						lists.add(tempHashMap);
					}
					
					// what is set after obtainMessage(); message 2 carries no payload.
					Message message = handler.obtainMessage();
					message.what = 2;
					handler.sendMessage(message);
				} else {
					
					Message message = handler.obtainMessage(500,msg);
					handler.sendMessage(message);
				}
			} else {
				
				Message message = handler.obtainMessage(900);
				handler.sendMessage(message);
				
			}
		} catch (JSONException exception) {
			// The trace goes to the log, and the handler still gets only 900.
			exception.printStackTrace();
			Message message = handler.obtainMessage(900);
			handler.sendMessage(message);
		}

	}
}
