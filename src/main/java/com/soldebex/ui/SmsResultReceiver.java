/*
 * Receives the sent-status broadcast from sendSms's PendingIntent. It cancels the timeout, maps
 * the result code to SUCCESS or FAILD for the game callback, and then unregisters itself.
 */
package com.soldebex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsResultReceiver extends BroadcastReceiver {
    private final MultiModePay multiModePay;

    SmsResultReceiver(MultiModePay multiModePay) {
        this.multiModePay = multiModePay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so broadcasts without this send's token, including those
        // from earlier sends, are ignored.
        if (intent.getLongExtra("SMS_TOKEN", 0L) == MultiModePay.getSmsToken(multiModePay)) {
            // Only this action string is handled; a matching token on any other action does
            // nothing.
            if (intent.getAction().equals("com.ixrivik.multimodebilling.sms")) {
                try {
                    // Cancelling first keeps SmsTimeoutTimer from reporting TIMEOUT after this
                    // result.
                    if (MultiModePay.getTimeoutTimer(multiModePay) != null) {
                        MultiModePay.getTimeoutTimer(multiModePay).cancel();
                    }
                    Utilities.myLog_i("接收到系统系统发送短信结果回调", "xyf", "smsSdkLog");
                    // -1 is Activity.RESULT_OK, the code SmsManager sets when the message was
                    // sent; any other code is reported as FAILD and logged with its value.
                    if (getResultCode() == -1) {
                        Utilities.myLog_i("给游戏发送支付成功回调结果",
                                "xyf", "smsSdkLog");
                        MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.SUCCESS, "发送成功");
                    } else {
                        Utilities.myLog_i("给游戏发送支付失败回调结果:" + getResultCode(),
                                "xyf", "smsSdkLog");
                        MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.FAILD, "发送失败");
                    }

                    // Unregistering after reporting means one registration yields at most one
                    // result.
                    MultiModePay.getContext(multiModePay).unregisterReceiver(MultiModePay.getSmsResultReceiver(multiModePay));

                } catch (Exception e) {

                    // An exception from the callback or from unregistering is reported to the game
                    // as FAILD with its message.
                    Utilities.myLog_i("异常:" + e.getMessage(), "xyf", "smsSdkLog");
                    MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.FAILD, e.getMessage());
                }
            }
        }
    }
}
