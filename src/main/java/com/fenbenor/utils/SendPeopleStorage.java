/*
 * Gives the tone in tempInfo.musicID to another phone number and reports through tempInfo.handler.
 * The number is sent as receivemdn, taken from tempInfo.PhoneNumber. Success sends message 10,
 * whose text names the receiving number. Code 999005 gets a fixed Chinese message under 500 in
 * place of the server's text. Other codes pass resMsg under 500, and a missing or unparsable reply
 * sends 900.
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

class SendPeopleStorage extends Thread {

	TempInfo tempInfo;
	
	public SendPeopleStorage() {
		super();
	}
	
	public SendPeopleStorage(TempInfo tempInfo) {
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
		// PhoneNumber is sent as given, with no format check before the request; the server's
		// 999005 reply is handled below.
		map.put("receivemdn", tempInfo.PhoneNumber);
		Log.e("oooo", "msg=>"+tempInfo.musicID+"|"+tempInfo.PhoneNumber);
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.SEND_PEOPLE_STORAGE, map);
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.SEND_PEOPLE_STORAGE , map);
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
					// The resMsg given to obtainMessage is replaced by this built text, so the
					// server's message is not delivered.
					message.obj = "您赠送给手机为"+tempInfo.PhoneNumber+"的手机用户彩铃赠送成功！";
					tempInfo.handler.sendMessage(message);
				} else if (code.equals("999005")) {
					
					// An exact match on 999005 swaps the server's message for a fixed local one,
					// while the message code stays 500.
					Message message = tempInfo.handler.obtainMessage(500, "手机号输入有误");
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
