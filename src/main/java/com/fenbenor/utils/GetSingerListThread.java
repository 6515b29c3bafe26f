/*
 * Loads one page of singers from an endpoint that answers with status, total and singer_list. Each
 * singer is appended to the caller's list as a HashMap with the keys name, id and url, and message
 * 55 is sent. The page count goes to Cons.SINGER_LIST_MAX_PAGE. Only page and number are sent,
 * without the device and app fields most requests here carry.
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

class GetSingerListThread extends Thread {

	Handler handler;
	List singerLists;
	int page;

	public GetSingerListThread() {
		super();
	}

	public GetSingerListThread(Handler handler, List singerLists, int page) {
		super();
		this.handler = handler;
		this.singerLists = singerLists;
		this.page = page;
	}

	@Override
	public void run() {
		// Page 1 clears the list before the request, so a reload starts empty even if the request
		// then fails.
		if (page == 1) {
			singerLists.clear();
		}
		
		super.run();
		
		
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("page", page+"");
		map.put("number", Cons.PERPAGE+"");
		Log.e("oooo", "Thread -> singerpage = "+page);
		
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.SINGER_LIST_ADDRESS, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.SINGER_LIST_ADDRESS, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String status = object.getString("status");
				
				// ok is compared ignoring case. Other values send 500 with a fixed Chinese text
				// instead of a server message, and a missing status throws and sends 900.
				if ("ok".equalsIgnoreCase(status)) {
					int resCounter = object.getInt("total");
					Cons.SINGER_LIST_MAX_PAGE = (resCounter + Cons.PERPAGE - 1)
							/ Cons.PERPAGE;
					
					JSONArray jsonArray = object.getJSONArray("singer_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						
						HashMap tempHashMap = new HashMap();
						
						// Reply keys are renamed for the row: singer_name to name, singer_id to id
						// and avatar_path to url.
						tempHashMap.put("name", jsonArray.getJSONObject(i).getString("singer_name"));
						tempHashMap.put("id", jsonArray.getJSONObject(i).getString("singer_id"));
						tempHashMap.put("url", jsonArray.getJSONObject(i).getString("avatar_path"));
						
						singerLists.add(tempHashMap);
						
					}
					
					Message message = handler.obtainMessage();
					// Message 55 carries no payload; the singers are in the caller's list.
					message.what = 55;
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
