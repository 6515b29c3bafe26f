/*
 * Asks for a song's pricing options and chooses one BizInfo. The choice is stored in
 * tempInfo.bizInfo before message 3 is sent with the TempInfo. Only options whose bizType is 11 or
 * 00 are kept, and in the array form the last such option wins, because each match replaces the
 * earlier choice. A success reply with no such option sends message 200. tempInfo.bizInfo is the
 * field GetMusicUrlThread reads for its bizCode and biztype.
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

/**
 * 提取歌曲定价策略数据
 * 
 */
class GetMusicPolicyThread extends Thread {

	public TempInfo tempInfo;

	public GetMusicPolicyThread() {
		super();
	}

	public GetMusicPolicyThread(TempInfo tempInfo) {
		super();
		this.tempInfo = tempInfo;
	}

	@Override
	public void run() {
		super.run();

		String netMode = GetAppInfoInterface.getNetMode(FenbeNorInterface
				.getInstance().getAppContext());
		Map map = new HashMap();
		map.put("imsi", GetAppInfo.getIMSI(FenbeNorInterface.getInstance()
				.getAppContext()));
		map.put("netType", netMode);
		map.put("appver", Cons.VERSION);
		map.put("appid", GetAppInfo.getAppid(FenbeNorInterface.getInstance()
				.getAppContext()));
		map.put("musicId", tempInfo.musicID);
		Log.e("oooo", "t.musicID = " + tempInfo.musicID);

		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(
					Cons.SONG_POLICY, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(
					Cons.SONG_POLICY, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);

		try {

			if (jsonString != null) {

				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");

				// Stays null unless an option with bizType 11 or 00 is found; that null decides
				// between message 3 and 200 below.
				BizInfo bizInfo = null;
				if (code.startsWith("00000")) {

					Log.e("oooo", "返回码 = 00000");
					if(object.optJSONArray("BizInfo") != null){
						Log.e("oooo", "包含[]");
						JSONArray bizInfoArray = object.getJSONArray("BizInfo");
						Log.e("oooo", "bizInfoArray = " + bizInfoArray);
						Log.e("oooo", "bizInfoArray.length = " + bizInfoArray.length());
						for (int i = 0; i < bizInfoArray.length(); i++) {
							// continue only skips the 00 test for this entry and does not end the
							// loop. For types 11 then 00 the 00 entry is kept, and for 00 then 11
							// the 11 entry is kept.
							if ("11".equals(bizInfoArray.getJSONObject(i).getString("bizType"))) {
								bizInfo = new BizInfo();
								bizInfo.setBizCode(bizInfoArray.getJSONObject(i).getString("bizCode"));
								bizInfo.setBizType(bizInfoArray.getJSONObject(i).getString("bizType"));
								bizInfo.setOriginalPrice(bizInfoArray.getJSONObject(i).getString("originalPrice"));
								bizInfo.setSalePrice(bizInfoArray.getJSONObject(i).getString("salePrice"));
								continue;
							} else if ("00".equals(bizInfoArray.getJSONObject(i).getString("bizType"))) {
								bizInfo = new BizInfo();
								bizInfo.setBizCode(bizInfoArray.getJSONObject(i).getString("bizCode"));
								bizInfo.setBizType(bizInfoArray.getJSONObject(i).getString("bizType"));
								bizInfo.setOriginalPrice(bizInfoArray.getJSONObject(i).getString("originalPrice"));
								bizInfo.setSalePrice(bizInfoArray.getJSONObject(i).getString("salePrice"));
							} 
						}
					}else{
						Log.e("oooo", "不包含[]");
						JSONObject bizInfoObject = object.getJSONObject("BizInfo");
						// A lone BizInfo object follows the same rule: it is kept if its type is
						// 11 or 00, and otherwise bizInfo stays null.
						if ("11".equals(bizInfoObject.getString("bizType"))) {
							Log.e("oooo", "yige bizInfo  11");
							bizInfo = new BizInfo();
							bizInfo.setBizCode(bizInfoObject.getString("bizCode"));
							bizInfo.setBizType(bizInfoObject.getString("bizType"));
							bizInfo.setOriginalPrice(bizInfoObject.getString("originalPrice"));
							bizInfo.setSalePrice(bizInfoObject.getString("salePrice"));
						} else if ("00".equals(bizInfoObject.getString("bizType"))) {
							bizInfo = new BizInfo();
							bizInfo.setBizCode(bizInfoObject.getString("bizCode"));
							bizInfo.setBizType(bizInfoObject.getString("bizType"));
							bizInfo.setOriginalPrice(bizInfoObject.getString("originalPrice"));
							bizInfo.setSalePrice(bizInfoObject.getString("salePrice"));
						} 
					}
				} else {
					// An error code sends only 500.
					Message message = tempInfo.handler.obtainMessage(500, msg);
					tempInfo.handler.sendMessage(message);
					return;
				}
				// Reached only after a success code, because the error branch returns early.
				if (bizInfo != null) {

					// Written to the shared TempInfo before sending, so the receiver of message 3,
					// and any download request using this TempInfo, sees this choice.
					tempInfo.bizInfo = bizInfo;
					Message message = tempInfo.handler.obtainMessage(3, tempInfo);
					tempInfo.handler.sendMessage(message);

				} else {

					// Message 200 marks a success reply with no option of type 11 or 00; it
					// carries no payload.
					Message message = tempInfo.handler.obtainMessage(200);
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
