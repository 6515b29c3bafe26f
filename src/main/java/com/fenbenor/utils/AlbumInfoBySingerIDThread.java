/*
 * Fetches one page of a singer's albums on a background thread, turns each entry into an AlbumInfo
 * bean in the caller's list, and reports the outcome through the handler held in the TempInfo. The
 * request carries the device and app fields, the page number, the page size and tempInfo.singerId.
 * It goes out through the WAP or the plain connection helper, chosen by the current network mode.
 * On a success code it also stores the total page count in the static Cons.ALBUMLIST_MAX_PAGE. The
 * list is filled on this thread before message 90 is sent.
 */
package com.fenbenor.utils;

import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.AlbumInfo;
import com.fenbenor.bean.TempInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AlbumInfoBySingerIDThread extends Thread{

	TempInfo tempInfo;
	int page;
	/**
	 * Caller-owned list that this thread appends to in place; results reach the caller through
	 * this shared reference, since run returns nothing.
	 */
	List albumList;
	
	public AlbumInfoBySingerIDThread() {
		super();
	}
	
	public AlbumInfoBySingerIDThread(TempInfo tempInfo, int page, List albumList) {
		super();
		this.tempInfo = tempInfo;
		this.page = page;
		this.albumList = albumList;
	}
	
	@Override
	public void run() {
		super.run();
		// Page 1 starts a new listing, so earlier results are dropped before the request; any
		// other page number appends after what earlier calls added.
		if (page == 1) {
			albumList.clear();
		}
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));	
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		map.put("pageNumber", page+"");
		map.put("numberPerPage",Cons.PERPAGE+"");
		map.put("singerId", tempInfo.singerId);
		
		String jsonString;
		// Only the exact text CMWAP selects the WAP helper; any other mode, null included, takes
		// the plain one. isWAP records which path was used, for code that later reads this
		// TempInfo.
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.SEARCH_SPECIAL_INFO, map);
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.SEARCH_SPECIAL_INFO, map);
			tempInfo.isWAP = false;
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {
		if (jsonString != null) {
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);
				// A resCode beginning with 00000 counts as success; any other code sends message
				// 500 with resMsg as its payload.
				if (code.startsWith("00000")) {
					int resCounter = object.getInt("resCounter");
					// Ceiling division so a partial last page counts: with 45 albums and PERPAGE
					// 20 this gives (45 + 19) / 20 = 3 pages, and a count of 0 gives 0.
					Cons.ALBUMLIST_MAX_PAGE = (resCounter + Cons.PERPAGE - 1)
							/ Cons.PERPAGE;
					// AlbumInfo arrives as an array when there are several entries and as a single
					// object otherwise.
					if(object.optJSONArray("AlbumInfo") != null){
						JSONArray albumInfoArray = object.getJSONArray("AlbumInfo");
						for (int i = 0; i < albumInfoArray.length(); i++) {
							JSONObject music = albumInfoArray.getJSONObject(i);
							AlbumInfo albumInfo = new AlbumInfo();
							// getString throws JSONException when a key is missing, which drops to
							// the catch and sends 900 even though entries before it are already in
							// the list.
							albumInfo.setAlbumId(music.getString("albumId"));
							albumInfo.setName(music.getString("name"));
							albumInfo.setLanguage(music.getString("language"));
							albumInfo.setImgUrl(music.getString("imgUrl"));
							albumInfo.setSingerId(music.getString("singerId"));
							albumList.add(albumInfo);
						}
					}else{
						JSONObject musicInfo = object.getJSONObject("AlbumInfo");
						AlbumInfo albumInfo = new AlbumInfo();
						albumInfo.setAlbumId(musicInfo.getString("albumId"));
						albumInfo.setName(musicInfo.getString("name"));
						albumInfo.setLanguage(musicInfo.getString("language"));
						albumInfo.setImgUrl(musicInfo.getString("imgUrl"));
						albumInfo.setSingerId(musicInfo.getString("singerId"));
						albumList.add(albumInfo);
					}
					
					
					// Message 90 carries no payload; the receiver reads the albums from the shared
					// list.
					Message message = tempInfo.handler.obtainMessage(90);
					tempInfo.handler.sendMessage(message);
					
				} else {
					
					Message message = tempInfo.handler.obtainMessage(500, msg);
					tempInfo.handler.sendMessage(message);
					
				}
			} else {
				// A null reply from the connection helper and an unparsable reply both end in
				// message 900 with no payload.
				Message message = tempInfo.handler.obtainMessage(900);
				tempInfo.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = tempInfo.handler.obtainMessage(900);
			tempInfo.handler.sendMessage(message);
		}
	}
	
	

	
	
}
