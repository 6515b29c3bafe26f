/*
 * Sends a UserInfo registration through NetworkManager once Util reports the network available,
 * with the outcome going to the caller's Handler; each new instance replaces the static nMan.
 */
package com.cyledor.usercenter;

import android.content.Context;
import android.os.Handler;

public class RegisterHelper {

	static NetworkManager nMan;

	public RegisterHelper(Context context) {
		nMan = new NetworkManager(context);
		mContext = context;
	}

	private Context mContext;

	/**
	 * 注册
	 * 
	 * @param userInfo
	 * @param recallInterface
	 */
	public void register(UserInfo userInfo, Handler recallInterface) {

		if (Util.CheckNetworkEnable(mContext, recallInterface)) {
			nMan.registerServer(userInfo, recallInterface);
		}
	}

}
