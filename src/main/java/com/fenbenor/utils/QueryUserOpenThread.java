/*
 * Checks on a background thread whether the user's storage box is open. A success code sets
 * Cons.isOpenStorage to true, while code 100100 instead stores the reply's price in
 * Cons.Storage_PRICE. Both send message 124 with no payload, so only those static fields differ
 * between the two outcomes. Other codes send 500 with resMsg, and a missing or unparsable reply
 * sends 900.
 */
package com.fenbenor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QueryUserOpenThread extends Thread {

	Handler handler;
	
	public QueryUserOpenThread() {
		super();
	}
	
	public QueryUserOpenThread(Handler handler) {
		super();
		this.handler = handler;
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
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.QUERY_USER_OPEN, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.QUERY_USER_OPEN, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {
			if (jsonString != null) {
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);
				if (code.startsWith("00000")) {
					
					// Nothing here resets the flag to false, so an earlier true survives a later
					// 100100 reply.
					Cons.isOpenStorage = true;
					Message message = handler.obtainMessage(124);
					handler.sendMessage(message);
					
				} else if (code.equals("100100")) {
					
					String price = object.getString("price");
					Cons.Storage_PRICE = price;
					
					Message message = handler.obtainMessage(124);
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
