/*
 * Fetches the preview stream address for tempInfo.musicID on a background thread, stores it in
 * tempInfo.storage_url and sends message 5 with the TempInfo as payload. It uses the same endpoint
 * as GetCRBTPriceThread but reads only streamUrl, so a success reply with no price field still
 * succeeds here. Error codes send 500 with resMsg; a missing or unparsable reply sends 900.
 */
package com.fenbenor.utils;

import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提取彩铃试听地址数据
 * 
 */
class GetCRBTSTThread extends Thread {

	public TempInfo tempInfo;
	
	public GetCRBTSTThread() {
		super();
	}
	
	public GetCRBTSTThread(TempInfo tempInfo) {
		super();
		this.tempInfo = tempInfo;
	}
	
	@Override
	public void run() {
		super.run();
		
		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance().getAppContext()));	
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance().getAppContext()));
		map.put("musicId", tempInfo.musicID);
		Log.e("oooo", "Cons.CUR_MUSICID = " + tempInfo.musicID);
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			// Neither branch sets tempInfo.isWAP in this thread.
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.CALL_BACK_LISTEN, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.CALL_BACK_LISTEN, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);
				
				if (code.startsWith("00000")) {
					
					// A success reply without streamUrl throws JSONException and ends in message
					// 900.
					String streamUrl = object.getString("streamUrl");
					
					tempInfo.storage_url = streamUrl;
					
					// storage_url is written before the message is sent, so the handler finds it
					// set when message 5 arrives.
					Message message = tempInfo.handler.obtainMessage(5, tempInfo);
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
