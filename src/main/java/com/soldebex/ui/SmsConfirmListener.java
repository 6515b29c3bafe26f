/*
 * Handles the user's choice from PSmsEnSureDialog. It forwards the raw flag to the game first. On
 * SEND_SMS it arms a timeout, registers the result receiver, shows progress and sends the payload;
 * on CANCEL_SMS it reports CANCEL.
 */
package com.soldebex.ui;

import android.content.IntentFilter;

import com.ixrivik.MultimodeBilling.tools.MyApplication;
import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsConfirmListener implements PSmsEnSureDialog.PSmsEnSureResultListener {
    private final MultiModePay multiModePay;

    SmsConfirmListener(MultiModePay multiModePay) {
        this.multiModePay = multiModePay;
    }

    @Override
    public void SmsResult(int flag) {

        MultiModePay.getCallBack(multiModePay).ButtonCLick(flag);

        if (flag == PSmsEnSureDialog.SEND_SMS) {
            try {

                // A 10-second timeout with 1-second ticks, started before sending so it covers the
                // whole attempt; onTick therefore logs about ten times before onFinish.
                MultiModePay.setTimeoutTimer(multiModePay, new SmsTimeoutTimer(multiModePay, 10000L, 1000L));
                MultiModePay.getTimeoutTimer(multiModePay).start();

                Utilities.myLog_i("用户确认选择，准备发送短信", "xyf", "smsSdkLog");
                MultiModePay.setSmsResultReceiver(multiModePay, new SmsResultReceiver(multiModePay));
                MultiModePay.setIntentFilter(multiModePay, new IntentFilter(MyApplication.SMS_ACTION));
                // The receiver is registered before sendMessage so the sent broadcast cannot
                // arrive before anyone listens; sendSms's failure branches expect this
                // registration when they unregister.
                MultiModePay.getContext(multiModePay).registerReceiver(MultiModePay.getSmsResultReceiver(multiModePay), MultiModePay.getIntentFilter(multiModePay));

                this.multiModePay.showProgressDialog("正在支付...");
                MultiModePay.sendMessage(multiModePay, MultiModePay.getPayload(multiModePay));

            } catch (Exception e) {
                // The timer may already be running when the exception occurs, so it is cancelled
                // here to prevent a later TIMEOUT after FAILD.
                if (MultiModePay.getTimeoutTimer(multiModePay) != null) {
                    MultiModePay.getTimeoutTimer(multiModePay).cancel();
                }
                e.printStackTrace();
                Utilities.myLog_i("发送短信产生异常:" + e.getMessage(), "xyf", "smsSdkLog");
                this.multiModePay.DismissProgressDialog();
                MultiModePay.getContext(multiModePay).unregisterReceiver(MultiModePay.getSmsResultReceiver(multiModePay));
                MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.FAILD, e.getMessage());
            }

        } else if (flag == PSmsEnSureDialog.CANCEL_SMS) {

            try {

                Utilities.myLog_i("用户取消支付", "xyf", "smsSdkLog");
                MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.CANCEL, "用户取消支付");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
