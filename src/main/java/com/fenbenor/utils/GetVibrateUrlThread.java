/*
 * Requests the ringtone download link for tempInfo.musicID with the bizCode and bizType already
 * chosen in tempInfo.bizInfo. It then normalizes the link and starts a MusicDownLoadThread with
 * the same TempInfo. It follows GetMusicUrlThread step for step but calls Cons.RING_DOWNLOAD_LINK.
 * Error codes send 500 with resMsg; a missing or unparsable reply sends 900.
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

class GetVibrateUrlThread extends Thread {

	TempInfo tempInfo;
	
	public GetVibrateUrlThread() {
		super();
	}
	
	public GetVibrateUrlThread(TempInfo tempInfo) {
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
		// Precondition: tempInfo.bizInfo is set, as GetVibratePolicyThread's success leaves it;
		// its getters are called on it directly.
		map.put("bizCode", tempInfo.bizInfo.getBizCode());
		// The request key is biztype in lower case, while the reply field the value came from is
		// bizType.
		map.put("biztype", tempInfo.bizInfo.getBizType());
		Log.e("oooo", "t.musicID = " + tempInfo.musicID);
		Log.e("oooo", "bizCode = " + tempInfo.bizInfo.getBizCode()+"biztype = "+tempInfo.bizInfo.getBizType()+"musicId" + tempInfo.musicID);
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.RING_DOWNLOAD_LINK, map);
			// isWAP is recorded on the TempInfo that goes to the download thread below.
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.RING_DOWNLOAD_LINK, map);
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
					String downurl = object.getString("downUrl");
					// Backslashes become forward slashes, so dir\ring.mp3 becomes dir/ring.mp3.
					downurl = downurl.replace("\\", "/");
					tempInfo.url = downurl;
					
					MusicDownLoadThread musicDownLoadThread = new MusicDownLoadThread(tempInfo);
					musicDownLoadThread.start();
					
					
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
