/*
 * Requests a new order id for a product from order/getOrderId, then starts payment for it. Channel
 * 5 goes to PayHelper.pay, and any other channel opens CKYeePayActivity with the channel as its
 * yeePaySupport value. The id is stored in NetworkManager.mOrder_id and added to mCallBackJson,
 * which later pay and cancel results carry. Message 90001 reaches NetworkManager.mHandler only
 * when the server refuses or the reply cannot be used. On success, the payment flow reports
 * instead.
 */
package com.cyledor.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class GetOrderIdTask extends AsyncTask<ProductInfo, Void, String> {
    final NetworkManager networkManager;

    public GetOrderIdTask(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    protected String doInBackground(final ProductInfo... params) {
        HashMap map = new HashMap();
        // The product's desc is sent as coin_num and its money as money. coin_type_id is always
        // empty.
        map.put("coin_num", params[0].getDesc());
        map.put("money", params[0].getMoney());
        map.put("order_type", networkManager.mOrderType);
        map.put("coin_type_id", "");
        map = NetworkManager.addData(map);
        final String responseMsg = InternetSend.sendPost(NetworkManager.mApp_key, NetworkManager.mSecret_key,
                "order", "getOrderId", InternetSend.get_JsonData(map),
                NetworkManager.mUrl_To, NetworkManager.mTimeDifference, NetworkManager.mGeneral);
        return responseMsg;
    }

    @Override
    protected void onPostExecute(final String result) {

        // The progress dialog is closed before any branch runs, so it disappears even when the
        // reply is rejected or unreadable.
        PayHelper.closeProgress();
        final Message msg = new Message();
        if (!Util.check_General_Switch(result, msg, NetworkManager.mHandler)) {
            msg.what = 90001;
            try {
                final JSONObject temp = new JSONObject(result);
                final Object data = temp.get("data");
                final boolean flag = Util.checkResult(temp);
                if (flag) {
                    // data may arrive as text, so it is reparsed as JSON before order_id is read.
                    final JSONObject sJson = new JSONObject(data.toString());
                    NetworkManager.mOrder_id = sJson.get("order_id").toString();
                    // Keeping the order id in mCallBackJson lets the YeePay result and
                    // CancleOrderTask report which order they concern.
                    NetworkManager.mCallBackJson = NetworkManager.addCallBack(NetworkManager.mCallBackJson, "order_id", NetworkManager.mOrder_id);
                    if (5 == networkManager.mPayChannel) {
                        PayHelper.pay(NetworkManager.mOrder_id, networkManager.mProductInfo);
                    } else {
                        final Intent yeePayIntent = new Intent();
                        yeePayIntent.putExtra("productInfo", networkManager.mProductInfo);
                        yeePayIntent.putExtra("yeePayOrderId", NetworkManager.mOrder_id);
                        yeePayIntent.setClass(NetworkManager.mContext, CKYeePayActivity.class);
                        // The channel number doubles as the YeePay support flag and decides which
                        // payment buttons the activity shows.
                        yeePayIntent.putExtra("yeePaySupport", networkManager.mPayChannel);
                        Log.d("test", "跳转ckyeepayactivity界面");
                        NetworkManager.mContext.startActivity(yeePayIntent);
                    }
                } else {
                    msg.obj = NetworkManager.mCallBackJson;
                    NetworkManager.mHandler.sendMessage(msg);
                }
            } catch (final Exception e) {
                e.printStackTrace();
                msg.obj = NetworkManager.mCallBackJson;
                NetworkManager.mHandler.sendMessage(msg);
            }
        }
    }
}
