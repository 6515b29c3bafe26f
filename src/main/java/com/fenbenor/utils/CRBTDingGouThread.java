/*
 * Orders the tone in tempInfo.musicID on a background thread and reports the result to
 * tempInfo.handler. On a success code it first adds the parsed tempInfo.price to the spend total
 * through FenbeNorInterface.addSpend, then sends message 6 with resMsg. Code 301001 gets its own
 * message 100, other codes message 500, and a missing or unparsable reply message 900.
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

class CRBTDingGouThread extends Thread {
	
	public TempInfo tempInfo;
	
	public CRBTDingGouThread() {
		super();
	}
	
	public CRBTDingGouThread(TempInfo tempInfo) {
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
		
		String jsonString;
		// Either helper is used here, but tempInfo.isWAP is left untouched, unlike the download
		// and storage threads.
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.CALL_BACK_ORDER, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.CALL_BACK_ORDER, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		
		try {
			
			if (jsonString != null) {
				
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				
				if (code.startsWith("00000")) {
					
					// Precondition: tempInfo.price holds a decimal integer string, such as the one
					// GetCRBTPriceThread stores. Integer.parseInt throws NumberFormatException
					// otherwise, and the JSONException catch below does not handle that.
					FenbeNorInterface.addSpend(Integer.parseInt(tempInfo.price));
					Message message = tempInfo.handler.obtainMessage(6, msg);
					tempInfo.handler.sendMessage(message);
					
				} else if (code.equals("301001")) {
					Message message = tempInfo.handler.obtainMessage(100, msg);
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
