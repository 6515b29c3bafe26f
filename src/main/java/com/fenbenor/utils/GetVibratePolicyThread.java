/*
 * Picks the pricing option for a phone ringtone the same way GetMusicPolicyThread does for songs,
 * but from Cons.RING_POLICY, and also copies each option's description. An option is kept only if
 * its bizType is 11 or 00, and in the array form a later kept option replaces an earlier one. The
 * choice goes into tempInfo.bizInfo, and message 7 carries the TempInfo. A success reply with no
 * such option sends 200. GetVibrateUrlThread reads that bizInfo to request the download link.
 */
package com.fenbenor.utils;

import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.BizInfo;
import com.fenbenor.bean.TempInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetVibratePolicyThread extends Thread {

	public TempInfo tempInfo;

	public GetVibratePolicyThread() {
		super();
	}

	public GetVibratePolicyThread(TempInfo tempInfo) {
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
		// Only musicId identifies the tone here; the bizCode and biztype that the download request
		// sends are not part of this one.
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.RING_POLICY, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.RING_POLICY, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);

		try {

			if (jsonString != null) {

				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");
				Log.e("oooo", "msg = " + msg);

				// null until a matching option is parsed; it decides between message 7 and message
				// 200.
				BizInfo bizInfo = null;
				if (code.startsWith("00000")) {
					Log.e("oooo", "返回码 = 00000");
					if(object.optJSONArray("BizInfo") != null){
						Log.e("oooo", "包含[]");
						JSONArray bizInfoArray = object.getJSONArray("BizInfo");
						Log.e("oooo", "bizInfoArray = " + bizInfoArray);
						Log.e("oooo", "bizInfoArray.length = " + bizInfoArray.length());
						for (int i = 0; i < bizInfoArray.length(); i++) {
							// continue only skips the 00 test, so later entries are still read.
							// For types 00 then 11 the 11 entry is kept, and for 11 then 00 the 00
							// entry is kept.
							if ("11".equals(bizInfoArray.getJSONObject(i).getString("bizType"))) {
								bizInfo = new BizInfo();
								bizInfo.setBizCode(bizInfoArray.getJSONObject(i).getString("bizCode"));
								bizInfo.setBizType(bizInfoArray.getJSONObject(i).getString("bizType"));
								// description is read with getString, so a kept option without it
								// throws and the whole request ends in 900.
								bizInfo.setDescription(bizInfoArray.getJSONObject(i).getString("description"));
								bizInfo.setOriginalPrice(bizInfoArray.getJSONObject(i).getString("originalPrice"));
								bizInfo.setSalePrice(bizInfoArray.getJSONObject(i).getString("salePrice"));
								continue;
							} else if ("00".equals(bizInfoArray.getJSONObject(i).getString("bizType"))) {
								bizInfo = new BizInfo();
								bizInfo.setBizCode(bizInfoArray.getJSONObject(i).getString("bizCode"));
								bizInfo.setBizType(bizInfoArray.getJSONObject(i).getString("bizType"));
								bizInfo.setDescription(bizInfoArray.getJSONObject(i).getString("description"));
								bizInfo.setOriginalPrice(bizInfoArray.getJSONObject(i).getString("originalPrice"));
								bizInfo.setSalePrice(bizInfoArray.getJSONObject(i).getString("salePrice"));
							} 
						}
					}else{
						Log.e("oooo", "不包含[]");
						JSONObject bizInfoObject = object.getJSONObject("BizInfo");
						if ("11".equals(bizInfoObject.getString("bizType"))) {
							Log.e("oooo", "yige bizInfo  11");
							bizInfo = new BizInfo();
							bizInfo.setBizCode(bizInfoObject.getString("bizCode"));
							bizInfo.setBizType(bizInfoObject.getString("bizType"));
							bizInfo.setDescription(bizInfoObject.getString("description"));
							bizInfo.setOriginalPrice(bizInfoObject.getString("originalPrice"));
							bizInfo.setSalePrice(bizInfoObject.getString("salePrice"));
						} else if ("00".equals(bizInfoObject.getString("bizType"))) {
							Log.e("oooo", "yige bizInfo  00");
							bizInfo = new BizInfo();
							bizInfo.setBizCode(bizInfoObject.getString("bizCode"));
							bizInfo.setBizType(bizInfoObject.getString("bizType"));
							bizInfo.setDescription(bizInfoObject.getString("description"));
							bizInfo.setOriginalPrice(bizInfoObject.getString("originalPrice"));
							bizInfo.setSalePrice(bizInfoObject.getString("salePrice"));
						} 
					}
					// This check sits inside the success branch, so the error branch needs no
					// early return as in GetMusicPolicyThread.
					if (bizInfo != null) {

						tempInfo.bizInfo = bizInfo;
						// Message 7 passes the whole TempInfo, whose bizInfo now holds the chosen
						// option.
						Message message = tempInfo.handler.obtainMessage(7, tempInfo);
						tempInfo.handler.sendMessage(message);

					} else {

						Message message = tempInfo.handler.obtainMessage(200);
						tempInfo.handler.sendMessage(message);

					}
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
