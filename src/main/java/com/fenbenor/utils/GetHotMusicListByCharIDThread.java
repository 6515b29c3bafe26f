/*
 * Loads one page of a song list from an endpoint whose reply uses status, total and music_list
 * instead of resCode, resCounter and MusicInfo. Each song becomes a HashMap row in the same shape
 * the other song lists use. Rows are appended to the caller's list, the page count goes to
 * Cons.RECOMMENDMUSIC_MAX_PAGE, and message 1 is sent, the same code GetMusicListByCharIDThread
 * sends.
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

class GetHotMusicListByCharIDThread extends Thread {
	
	Handler handler;
	List chartMusicLists;
	int page;
	
	public GetHotMusicListByCharIDThread() {
		super();
	}
	
	public GetHotMusicListByCharIDThread(Handler handler, List chartMusicLists, int page) {
		super();
		this.handler = handler;
		this.chartMusicLists = chartMusicLists;
		this.page = page;
	}
	
	@Override
	public void run() {
		// Cleared before super.run() and the request, so page 1 empties the list even if the
		// request then fails.
		if (page == 1) {
			chartMusicLists.clear();
		}
		
		super.run();
		
		
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		// Only page and number are sent, without the imsi, netType, appver and appid fields the
		// other requests carry; netMode still picks the connection helper.
		Map map = new HashMap();
		map.put("page", page+"");
		map.put("number", Cons.PERPAGE+"");
		Log.e("oooo", "Thread -> page = "+page);
		
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.JIN_QU_MUSICS_ADDRESS, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.JIN_QU_MUSICS_ADDRESS, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String status = object.getString("status");
				
				// Success is a status of ok in any letter case. Any other status sends 500 with a
				// fixed Chinese text instead of a server message, and a missing status throws and
				// sends 900.
				if ("ok".equalsIgnoreCase(status)) {
					int resCounter = object.getInt("total");
					// Rounds up: a total of 0 gives 0 pages, and 21 at 20 per page gives (21 + 19)
					// / 20 = 2.
					Cons.RECOMMENDMUSIC_MAX_PAGE = (resCounter + Cons.PERPAGE - 1)
							/ Cons.PERPAGE;
					
					JSONArray jsonArray = object.getJSONArray("music_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						HashMap tempHashMap = new HashMap();
						
						tempHashMap.put("musicId", jsonArray.getJSONObject(i).getString("copyright"));
						tempHashMap.put("songName", jsonArray.getJSONObject(i).getString("music_name"));
						tempHashMap.put("singerId", jsonArray.getJSONObject(i).getString("singer_id"));
						tempHashMap.put("singerName", ("{}".equals(jsonArray.getJSONObject(i).getString("singer")) ? "佚名" : jsonArray.getJSONObject(i).getString("singer")));
						tempHashMap.put("price", jsonArray.getJSONObject(i).getString("golden_ring_price"));
						tempHashMap.put("isShowBottom", "0");
						tempHashMap.put("isShowBar1","0");
						tempHashMap.put("isShowBar2","0");
						
						chartMusicLists.add(tempHashMap);
						
					}
					
					Message message = handler.obtainMessage();
					message.what = 1;
					handler.sendMessage(message);
					
				} else {
					
					Message message = handler.obtainMessage(500, "服务器无返回数据");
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
