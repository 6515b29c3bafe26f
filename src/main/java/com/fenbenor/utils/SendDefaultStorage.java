/*
 * Sets the tone in tempInfo.musicID as the user's default and reports through tempInfo.handler.
 * Success sends message 10 with a built confirmation text naming tempInfo.musicName, the same
 * message code the delete and gift threads use for their confirmations. Error codes send 500 with
 * resMsg, and a missing or unparsable reply sends 900.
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

class SendDefaultStorage extends Thread {

	TempInfo tempInfo;
	
	
	public SendDefaultStorage() {
		super();
	}
	
	public SendDefaultStorage(TempInfo tempInfo) {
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
		// The tone id goes out as crbtId, the same key the delete request uses.
		map.put("crbtId", tempInfo.musicID);
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.CALL_BACK_DEFAULT, map);
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.CALL_BACK_DEFAULT, map);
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
					
					Message message = tempInfo.handler.obtainMessage(10, msg);
					// obj replaces the resMsg given to obtainMessage, so the handler receives this
					// local text instead of the server's.
					message.obj = "你成功设置"+tempInfo.musicName+"为默认彩铃";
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
