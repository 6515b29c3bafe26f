/*
 * Asks order/cancelOrder to cancel the order whose id is in NetworkManager.mOrder_id, then posts
 * message 90002 to NetworkManager.mHandler. Beyond Util.check_General_Switch, the server reply is
 * not examined. The message carries the shared callback JSON when an order id exists, and the
 * string "no_order_id" otherwise.
 */
package com.cyledor.usercenter;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

class CancleOrderTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(final String... params) {

        final HashMap map = new HashMap();
        map.put("order_id", NetworkManager.mOrder_id);
        Log.d("test", "cancle_orderID" + NetworkManager.mOrder_id);
        NetworkManager.addData(map);
        final String responseMsg = InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
                "order", "cancelOrder", InternetSend.get_JsonData(map),
                NetworkManager.mUrl_To, NetworkManager.mTimeDifference, NetworkManager.mGeneral);
        return responseMsg;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        final Message msg = new Message();
        if (!Util.check_General_Switch(result, msg, NetworkManager.mHandler)) {
            // The same code is sent whatever the server answered, so the handler learns only that
            // the cancel attempt finished.
            msg.what = 90002;
            if (NetworkManager.mOrder_id != null) {
                msg.obj = NetworkManager.mCallBackJson;
            } else {
                msg.obj = "no_order_id";
            }
            NetworkManager.mHandler.sendMessage(msg);
        }
    }
}
