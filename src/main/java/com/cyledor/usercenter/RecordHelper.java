/*
 * Checks the network and then asks NetworkManager for the record URL, which goes to the given
 * Handler; nMan is static, so each new instance replaces it.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public class RecordHelper {

	static NetworkManager nMan;

	private Context mContext;

	public RecordHelper(Context context) {
		nMan = new NetworkManager(context);
		mContext = context;
	}

	public void getRecordUrl(Handler recallInterface) {
		if (Util.CheckNetworkEnable(mContext, recallInterface)) {
			nMan.getRecordUrl(recallInterface);
		}
	}
}
