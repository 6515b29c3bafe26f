/*
 * Countdown that ends a payment when no send result arrives in time. It logs the remaining
 * milliseconds on each tick. onFinish runs only if neither the receiver nor a failure branch
 * cancelled it; it then unregisters the receiver and reports TIMEOUT.
 */
package com.soldebex.ui;

import android.os.CountDownTimer;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class SmsTimeoutTimer extends CountDownTimer {
    private final MultiModePay multiModePay;

    public SmsTimeoutTimer(MultiModePay multiModePay, long millisInFuture,
                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.multiModePay = multiModePay;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Utilities.myLog_i(millisUntilFinished + "", "xyf", "smsSdkLog");
    }

    @Override
    public void onFinish() {

        try {
            // Wrapped because the receiver may already have been unregistered or never registered.
            MultiModePay.getContext(multiModePay).unregisterReceiver(MultiModePay.getSmsResultReceiver(multiModePay));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Utilities.myLog_i("超时未收到回调", "xyf", "smsSdkLog");
        MultiModePay.getCallBack(multiModePay).SmsResult(MultiModePay.TIMEOUT, "超时未收到回调");

    }
}
