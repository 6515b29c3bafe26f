/*
 * Asks the server for a tone's preview stream and its price in one request. Both are stored in the
 * shared TempInfo, and message 70 is sent with that TempInfo as its payload. It calls the same
 * endpoint, Cons.CALL_BACK_LISTEN, as GetCRBTSTThread but also reads price. tempInfo.price is the
 * field CRBTDingGouThread parses into the spend total when an order succeeds.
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

class GetCRBTPriceThread extends Thread {

	public TempInfo tempInfo;
	
	public GetCRBTPriceThread() {
		super();
	}
	
	public GetCRBTPriceThread(TempInfo tempInfo) {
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
					
					String streamUrl = object.getString("streamUrl");
					
					tempInfo.storage_url = streamUrl;
					
					// getString throws if price is absent. A success reply without it then ends in
					// message 900 instead of 70, even though storage_url is already set.
					String price = object.getString("price");
					
					tempInfo.price = price;
					
					// The TempInfo itself is the payload, so the receiver reads storage_url and
					// price from it.
					Message message = tempInfo.handler.obtainMessage(70, tempInfo);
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
