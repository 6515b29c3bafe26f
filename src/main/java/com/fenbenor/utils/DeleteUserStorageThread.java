/*
 * Deletes the tone tempInfo.musicID from the user's storage box on the server, then removes it
 * from the shared Cons.storageArrayList and tells the handler. On success the handler gets message
 * 10 with a confirmation text naming tempInfo.musicName. An error code gets 500 with resMsg, and a
 * missing or unparsable reply gets 900.
 */
package com.fenbenor.utils;

import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.bean.ToneInfo;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteUserStorageThread extends Thread {

	TempInfo tempInfo;
	
	public DeleteUserStorageThread() {
		super();
	}
	
	public DeleteUserStorageThread(TempInfo tempInfo) {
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
		// The tone id goes out under the key crbtId here, where the order and price requests use
		// musicId.
		map.put("crbtId", tempInfo.musicID);
		
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(Cons.DELETE_USER_STORAGE, map);
			tempInfo.isWAP = true;
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(Cons.DELETE_USER_STORAGE, map);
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
					
					// Keeps the cached box list in step with the server, so the screen can refresh
					// without querying the box again. The list is bound to the screen's ListView,
					// so it changes on the handler's thread, before message 10 refreshes it.
					final String crbtId = tempInfo.musicID;
					tempInfo.handler.post(new Runnable() {
						public void run() {
							// Walks backward so that removing index i does not shift entries still
							// to be checked. Every entry whose tone id equals crbtId is removed,
							// duplicates included.
							for (int i = Cons.storageArrayList.size() - 1; i >= 0; i--) {
								if (((ToneInfo)Cons.storageArrayList.get(i)).getToneID().equals(crbtId)) {
									Cons.storageArrayList.remove(i);
								}
							}
						}
					});
					
					Message message = tempInfo.handler.obtainMessage(10, msg);
					// obj is overwritten with a built confirmation text, so the resMsg given to
					// obtainMessage never reaches the handler.
					message.obj = "您成功删除"+tempInfo.musicName+"彩铃！";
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
