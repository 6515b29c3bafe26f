/*
 * Sends the logout request for the session in networkManager.mLogin_Token on a background thread,
 * then hands the raw reply to networkManager.checkLogoutResult on the UI thread.
 * NetworkManager.mHandler receives the outcome.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;

import java.util.HashMap;

class LogoutServerTask extends AsyncTask<String, Void, String> {
    final NetworkManager networkManager;

    LogoutServerTask(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    protected String doInBackground(final String... a_user_info) {

        HashMap map = new HashMap();
        map.put("login_token", networkManager.mLogin_Token);
        // The map that addData returns replaces the local one, so only that returned map is
        // serialised and sent.
        map = NetworkManager.addData(map);
        return InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
                "user", "logout", InternetSend.get_JsonData(map), NetworkManager.mUrl_To, NetworkManager.mTimeDifference, NetworkManager.mGeneral);
    }

    @Override
    protected void onPostExecute(final String result) {
        networkManager.checkLogoutResult(result, NetworkManager.mHandler);
    }
}
