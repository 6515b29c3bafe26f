/*
 * Reloads the user's storage box. It empties the static Cons.storageArrayList, requests the box
 * contents, and fills the list with ToneInfo beans before sending message 101.
 * DeleteUserStorageThread removes entries from the same list after a deletion. Entries whose
 * toneID reads as {} are skipped in both the array and the single-object form. Error codes send
 * 500 with resMsg, and a missing or unparsable reply sends 900.
 */
package com.fenbenor.utils;

import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.bean.ToneInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetBoxStorageThread extends Thread {

	TempInfo tempInfo;
	
	public GetBoxStorageThread() {
		super();
	}
	
	public GetBoxStorageThread(TempInfo tempInfo) {
		super();
		this.tempInfo = tempInfo;
	}
	
	@Override
	public void run() {
		super.run();
		
		// Emptied before the request, so a failed request or an error code leaves the list empty
		// instead of holding the previous contents.
		Cons.storageArrayList.clear();
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));	
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.CHECK_USER_STORAGE, map);
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.CHECK_USER_STORAGE, map);
			tempInfo.isWAP = false;
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);
				
				if (code.startsWith("00000")) {
					
					// Unlike the other threads, this one detects the array form by the text
					// ToneInfo":[ anywhere in the reply, not by the parsed value.
					if(jsonString.indexOf("ToneInfo\":[") != -1){
						JSONArray jsonArray = object.getJSONArray("ToneInfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject music = jsonArray.getJSONObject(i);
							// An entry whose toneID reads as {} (an empty JSON object turned into
							// text) is skipped and never reaches the list.
							if(music.getString("toneID").equals("{}")){
								continue;
							}
							ToneInfo toneInfo = new ToneInfo();
							toneInfo.setToneID(music.getString("toneID"));
							toneInfo.setToneName(music.getString("toneName"));
							toneInfo.setToneNameLetter(music.getString("toneNameLetter"));
							toneInfo.setSingerName(music.getString("singerName"));
							toneInfo.setSingerNameLetter(music.getString("singerNameLetter"));
							toneInfo.setPrice(music.getString("price"));
							toneInfo.setToneValidDay(music.getString("toneValidDay"));
							toneInfo.setTonePreListenAddress(music.getString("tonePreListenAddress"));
							toneInfo.setToneType(music.getString("toneType"));
							// The flag is set locally, not read from the reply, so each new entry
							// starts at 0.
							toneInfo.setIsShowBottom("0");
							Cons.storageArrayList.add(toneInfo);
						}
					}else{
						JSONObject music = object.getJSONObject("ToneInfo");
						// Same {} check for the single-object form; the empty branch adds nothing,
						// and message 101 still follows.
						if(music.getString("toneID").equals("{}")){
							
						}else{
							ToneInfo toneInfo = new ToneInfo();
							toneInfo.setToneID(music.getString("toneID"));
							toneInfo.setToneName(music.getString("toneName"));
							toneInfo.setToneNameLetter(music.getString("toneNameLetter"));
							toneInfo.setSingerName(music.getString("singerName"));
							toneInfo.setSingerNameLetter(music.getString("singerNameLetter"));
							toneInfo.setPrice(music.getString("price"));
							toneInfo.setToneValidDay(music.getString("toneValidDay"));
							toneInfo.setTonePreListenAddress(music.getString("tonePreListenAddress"));
							toneInfo.setToneType(music.getString("toneType"));
							toneInfo.setIsShowBottom("0");
							Cons.storageArrayList.add(toneInfo);
						}
					}
					
					// Message 101 carries resMsg; the tones themselves are read from
					// Cons.storageArrayList.
					Message message = tempInfo.handler.obtainMessage(101, msg);
					tempInfo.handler.sendMessage(message);
					
				} else {
					
					Message message = tempInfo.handler.obtainMessage(500, msg);
					tempInfo.handler.sendMessage(message);
					
				}
				
			} else {
				
				Message message = tempInfo.handler.obtainMessage(900);
				tempInfo.handler.sendMessage(message);
				
			}
			
		} catch (JSONException e) {
			Message message = tempInfo.handler.obtainMessage(900);
			tempInfo.handler.sendMessage(message);
		}
	}
	
}
