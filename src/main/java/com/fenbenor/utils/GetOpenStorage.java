/*
 * Opens the user's storage box on the server on a background thread. A success code sets the
 * static Cons.isOpenStorage to true and sends message 8 with resMsg. Other codes send 500 with
 * resMsg, and a missing or unparsable reply sends 900. QueryUserOpenThread sets the same flag when
 * its check succeeds.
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

class GetOpenStorage extends Thread {

	Handler handler;
	
	public GetOpenStorage() {
		super();
	}
	
	public GetOpenStorage(Handler handler) {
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
		// The network mode only picks the helper; this thread has no TempInfo to record isWAP in.
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.CALL_BACK_OPEN, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.CALL_BACK_OPEN, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {
			if (jsonString != null) {
				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);
				if (code.startsWith("00000")) {
					
					// Set before the message, so the handler for message 8 already sees true;
					// nothing in this thread sets it back to false.
					Cons.isOpenStorage = true;
					Message message = handler.obtainMessage(8, msg);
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
