/*
 * Loads one page of songs for the chart named by chartCode on a background thread. Each song
 * becomes a HashMap row with its display flags preset to 0, and the rows are appended to the
 * caller's list before message 1 is sent. The request also carries an sdk field of V1.0, which no
 * other request in this package sends. On success the total page count is written to
 * Cons.RANKMUSIC_MAX_PAGE.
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

class GetMusicListByCharIDThread extends Thread {
	
	Handler handler;
	String chartCode;
	List chartMusicLists;
	int page;
	
	public GetMusicListByCharIDThread() {
		super();
	}
	
	public GetMusicListByCharIDThread(Handler handler, String chartCode, List chartMusicLists, int page) {
		super();
		this.handler = handler;
		this.chartCode = chartCode;
		this.chartMusicLists = chartMusicLists;
		this.page = page;
	}
	
	@Override
	public void run() {
		// Page 1 clears the caller's list before anything else, so a reload starts empty; other
		// pages append.
		if (page == 1) {
			chartMusicLists.clear();
		}
		
		super.run();
		
		
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));	
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		map.put("pageNum", page+"");
		map.put("perPage", Cons.PERPAGE+"");
		map.put("chartCode", chartCode);
		map.put("sdk", "V1.0");
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.BANG_DAN_MUSICS_ADDRESS, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.BANG_DAN_MUSICS_ADDRESS, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				
				if (code.startsWith("00000")) {
					
					int resCounter = object.getInt("resCounter");
					// Rounds up so a partial last page counts: 21 songs at 20 per page give (21 +
					// 19) / 20 = 2.
					Cons.RANKMUSIC_MAX_PAGE = (resCounter + Cons.PERPAGE - 1)
							/ Cons.PERPAGE;
					
					// MusicInfo is an array, or a single object when the page holds one song.
					JSONArray jsonArray = object.optJSONArray("MusicInfo");
					// Wrapping the lone object in a one-element array lets the single loop below
					// handle both forms, where the album and search threads repeat the row code in
					// two branches.
					if (jsonArray == null)
						jsonArray = new JSONArray().put(object.getJSONObject("MusicInfo"));
					for (int i = 0; i < jsonArray.length(); i++) {
						
						HashMap tempHashMap = new HashMap();
						
						tempHashMap.put("musicId", jsonArray.getJSONObject(i).getString("musicId"));
						tempHashMap.put("songName", jsonArray.getJSONObject(i).getString("songName"));
						tempHashMap.put("singerId", jsonArray.getJSONObject(i).getString("singerId"));
						tempHashMap.put("singerName", ("{}".equals(jsonArray.getJSONObject(i).getString("singerName")) ? "佚名" : jsonArray.getJSONObject(i).getString("singerName")));
						// Unlike album rows, the price comes from the reply. A missing price
						// throws and ends the page in message 900, with this page's earlier rows
						// already added.
						tempHashMap.put("price", jsonArray.getJSONObject(i).getString("price"));
						tempHashMap.put("isShowBottom", "0");
						tempHashMap.put("isShowBar1","0");
						tempHashMap.put("isShowBar2","0");
						
						chartMusicLists.add(tempHashMap);
						
					}
					
					// Message 1 carries no payload; the rows are already in the caller's list.
					Message message = handler.obtainMessage();
					message.what = 1;
					handler.sendMessage(message);
					
				} else {
					
					Message message = handler.obtainMessage(500, msg);
					handler.sendMessage(message);
					
				}
				
			} else {
				
				Message message = handler.obtainMessage(900);
				handler.sendMessage(message);
				
			}
			
		} catch (JSONException e) {
			Message message = handler.obtainMessage(900);
			handler.sendMessage(message);
		}
	}
	
	

}
