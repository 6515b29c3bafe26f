/*
 * Loads the list of charts into the static Cons.chartArrayList on a background thread and signals
 * the handler with message 0. Each entry is a HashMap with chartCode and chartName;
 * GetMusicListByCharIDThread sends a chartCode value under the same key. The page number is sent,
 * but each success replaces the whole list instead of appending, and no page count is stored.
 * Error codes send 500 with resMsg, and a missing or unparsable reply sends 900.
 */
package com.fenbenor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenbenor.api.FenbeNorInterface;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetChartListThread extends Thread {

	public Handler handler;
	int page;

	public GetChartListThread() {
		super();
	}

	public GetChartListThread(Handler handler, int page) {
		super();
		this.handler = handler;
		this.page = page;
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
		map.put("pageNum", page + "");
		map.put("perPage", Cons.PERPAGE + "");
		String jsonString;
		if ("CMWAP".equals(netMode)) {
			jsonString = HttpConnectionUtil.androidHttpConnectionWAP(
					Cons.BANG_DAN_ADDRESS, map);
		} else {
			jsonString = HttpConnectionUtil.androidHttpConnection(
					Cons.BANG_DAN_ADDRESS, map);
		}
		Log.e("oooo", "jsonString = " + jsonString);
		try {

			if (jsonString != null) {

				JSONObject object = new JSONObject(jsonString);
				String code = object.getString("resCode");
				String msg = object.getString("resMsg");

				if (code.startsWith("00000")) {
					// Cleared only after a success code, so an error code or a failed request
					// keeps the previous charts.
					Cons.chartArrayList.clear();
					// ChartInfo is read only as an array; a single object under that key throws
					// and ends in message 900.
					JSONArray jsonArray = object.getJSONArray("ChartInfo");
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap tempHashMap = new HashMap();
						tempHashMap.put("chartCode", jsonArray.getJSONObject(i).getString("chartCode"));
						tempHashMap.put("chartName", jsonArray.getJSONObject(i).getString("chartName"));
						Cons.chartArrayList.add(tempHashMap);
					}

					Message message = handler.obtainMessage();
					// Message 0 carries no payload; the charts are read from Cons.chartArrayList.
					message.what = 0;
					handler.sendMessage(message);

				} else {
					Message message = handler.obtainMessage(500,msg);
					handler.sendMessage(message);
				}
			} else {
				Message message = handler.obtainMessage(900);
				handler.sendMessage(message);
			}
		} catch (JSONException exception) {
			Message message = handler.obtainMessage(900);
			handler.sendMessage(message);
		}

	}

}
