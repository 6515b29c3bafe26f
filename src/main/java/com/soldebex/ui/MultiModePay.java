/*
 * Shared SMS payment session. sms() stores the context, payload and callback, then shows a
 * confirmation dialog. Once the user confirms, SmsConfirmListener starts SmsTimeoutTimer,
 * registers SmsResultReceiver and calls sendSms through the static accessors. sendSms runs
 * checkStatus, builds the text and sends it with a PendingIntent tagged by a fresh random token.
 * The result reaches SMSCallBack once, from the receiver, the timer or a failure branch; because
 * all state sits in one singleton, only one payment can be in flight.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.ixrivik.MultimodeBilling.tools.MyApplication;
import com.ixrivik.MultimodeBilling.tools.PhoneInfoTools;
import com.ixrivik.MultimodeBilling.tools.Utilities;
import com.ixrivik.multimode_billing5.net.MultimodeConfig;

import java.security.SecureRandom;

public class MultiModePay {
    public static final int SUCCESS = 0x1;
    public static final int FAILD = 0x2;
    public static final int TIMEOUT = 0x3;
    public static final int CANCEL = 0x4;
    /**
     * Replaced before every send. SmsResultReceiver accepts only broadcasts carrying the current
     * value, so a late result from an earlier send is ignored.
     */
    private long smsToken = new SecureRandom().nextLong();
    /**
     * Created on first getInstance call. A second sms() call overwrites the context, payload and
     * callback of a payment still running.
     */
    private static MultiModePay instance = null;
    private Message statusMessage;
    private Context context;
    private String appId = "";
    private String cpId = "";
    private String fidsms = "";
    private String payload;
    private ProgressDialog progressDialog;
    /**
     * Starts false; sendSms sends only while it is true and then clears it, so callers must call
     * setEnableSend(true) before each payment.
     */
    private boolean sendEnabled = false;
    private SMSCallBack callBack;
    private IntentFilter intentFilter;
    private SmsResultReceiver smsResultReceiver;
    private SmsTimeoutTimer timeoutTimer;

    public static MultiModePay getInstance() {
        if (instance == null) {
            instance = new MultiModePay();
        }
        return instance;
    }

    /**
     * Nulling the field after dismissing makes a repeated call a no-op.
     */
    public void DismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Joins command, fee type, cpId, tradInfo, fidsms and cpparam with no separators. cpId and
     * fidsms come from MultimodeConfig, so checkStatus must have stored them first.
     */
    private String buildSmsContent(String tradInfo) {
        StringBuffer buf = new StringBuffer();
        buf.append(Utilities.getInstances().getCommand())
                .append(Utilities.getInstances().getFeetype())
                .append(MultimodeConfig.getCpId()).append(tradInfo)
                .append(MultimodeConfig.getFidsms())
                .append(Utilities.getInstances().getCpparam());
        return buf.toString();
    }

    /**
     * Reads three manifest meta-data values, drops a fixed prefix from each (6, 5 and 7
     * characters; a 10-character AppId keeps its last 4) and stores the rest in MultimodeConfig.
     * It returns true only when appId and cpId are non-empty and an IMSI is present, which is then
     * stored as well. Any exception, such as a value shorter than its prefix, gives false with
     * statusMessage.what set to 102.
     */
    public boolean checkStatus() {
        boolean flag = false;
        statusMessage = new Message();
        try {
            appId = PhoneInfoTools.getMetaInfo(context, "AppId").toString();
            MultimodeConfig.setAppId(appId.substring(6, appId.length()));
            cpId = PhoneInfoTools.getMetaInfo(context, "cpId").toString();
            MultimodeConfig.setCpId(cpId.substring(5, cpId.length()));
            fidsms = PhoneInfoTools.getMetaInfo(context, "fidsms").toString();
            MultimodeConfig.setFidsms(fidsms.substring(7, fidsms.length()));

            if (appId.equals("") || appId == null || cpId.equals("")
                    || cpId == null) {
                flag = false;
            } else {
                try {

                    // A failing IMSI lookup counts as not ready rather than propagating.
                    if (PhoneInfoTools.getIMSI(context).equals("")) {
                        flag = false;
                    } else {
                        MultimodeConfig.setImsi(PhoneInfoTools.getIMSI(context));
                        flag = true;
                    }
                } catch (Exception e) {
                    flag = false;
                }
            }
        } catch (Exception e) {
            statusMessage.what = 102;
        }
        return flag;
    }

    /**
     * Width in physical pixels of the activity's default display.
     */
    public int getScreenWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    public boolean isEnableSend() {
        return sendEnabled;
    }

    public void setEnableSend(boolean enable) {
        sendEnabled = enable;
    }

    /**
     * Every failure branch does the same cleanup: cancel the timer, unregister the receiver
     * (wrapped, since it may already be gone), dismiss the progress dialog and report FAILD, so
     * the caller always gets exactly one result.
     */
    private void sendSms(String info) {
        if (checkStatus()) {

            // only IMSIs with the 46001 prefix are billed by SMS
            if (MultimodeConfig.getImsi().startsWith("46001")) {

                SmsManager smsManager = SmsManager.getDefault();
                // The new token is set before the Intent is built, so the PendingIntent carries
                // this send's value.
                smsToken = new SecureRandom().nextLong();
                Intent intent = new Intent(MyApplication.SMS_ACTION);
                // Limiting the broadcast to this package keeps other apps from receiving the send
                // result.
                intent.setPackage(context.getPackageName());
                intent.putExtra("SMS_TOKEN", smsToken);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with the new token.
                PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);

                String msgInfo = buildSmsContent(info);

                if (isEnableSend()
                        && PhoneInfoTools.isSimVaild(context)) {
                    // Cleared before sending, so a repeated call cannot send again until the flag
                    // is re-enabled.
                    setEnableSend(false);
                    Utilities.myLog_i("状态检测完毕，正在发送短信", "xyf",
                            "smsSdkLog");
                    // Only a sent-status intent is passed, no delivery intent. The log line after
                    // this marks the message as handed off, and the real outcome arrives later
                    // through SmsResultReceiver.
                    smsManager.sendTextMessage(MyApplication.SMS_PHONE, null, msgInfo,
                            pi, null);
                    Utilities.myLog_i("短信发送成功", "xyf", "smsSdkLog");

                } else {

                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                    }
                    try {
                        context.unregisterReceiver(smsResultReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utilities.myLog_i("状态检测失败", "xyf", "smsSdkLog");
                    DismissProgressDialog();
                    callBack.SmsResult(FAILD, "状态检测失败");

                }
            } else {

                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                try {
                    context.unregisterReceiver(smsResultReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Utilities.myLog_i("状态检测失败", "xyf", "smsSdkLog");
                DismissProgressDialog();
                callBack.SmsResult(FAILD, "状态检测失败");

            }

        } else {

            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            try {
                context.unregisterReceiver(smsResultReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Utilities.myLog_i("状态检测失败", "xyf", "smsSdkLog");
            DismissProgressDialog();
            callBack.SmsResult(FAILD, "状态检测失败");

        }
    }

    public void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Increments a usage counter and deletes the log file once the count reaches 20, then shows
     * the confirmation dialog. The context must be an Activity, because it is cast to read the
     * requested orientation.
     */
    public void sms(Context context, String gameProvider, String servicePhone,
                    String gameName, String productName, String price, String payload,
                    SMSCallBack callBack) {
        this.context = context;
        this.payload = payload;
        this.callBack = callBack;
        MultimodeConfig.initMessage();
        try {

            Utilities.setCounts(this.context);

            if (Utilities.getCounts(this.context) >= 20) {
                Utilities.deleteFile("smsSdkLog", this.context);
            }

            Utilities.myLog_i("展示支付确认界面", "xyf", "smsSdkLog");

        } catch (Exception e) {
            Utilities.myLog_i("异常:" + e.getMessage(), "xyf",
                    "smsSdkLog");
        }

        // Only the exact landscape constant selects SmsEnSureDialog with PaySmsResultListener;
        // every other orientation value falls to PSmsEnSureDialog with SmsConfirmListener.
        if (((Activity) this.context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            SmsEnSureDialog dialog = new SmsEnSureDialog(this.context,
                    gameProvider, servicePhone, gameName, productName, price,
                    new PaySmsResultListener(this));
            dialog.show();
        } else {
            PSmsEnSureDialog dialog = new PSmsEnSureDialog(
                    this.context, gameProvider, servicePhone,
                    gameName, productName, price, new SmsConfirmListener(this));
            dialog.show();
        }

    }

    /**
     * These static accessors give the package's listener, receiver and timer classes read and
     * write access to the private session fields.
     */
    static IntentFilter setIntentFilter(MultiModePay multiModePay, IntentFilter intentFilter) {
        multiModePay.intentFilter = intentFilter;
        return intentFilter;
    }

    static SmsResultReceiver setSmsResultReceiver(MultiModePay multiModePay, SmsResultReceiver smsResultReceiver) {
        multiModePay.smsResultReceiver = smsResultReceiver;
        return smsResultReceiver;
    }

    static SmsTimeoutTimer setTimeoutTimer(MultiModePay multiModePay, SmsTimeoutTimer timeoutTimer) {
        multiModePay.timeoutTimer = timeoutTimer;
        return timeoutTimer;
    }

    static String getPayload(MultiModePay multiModePay) {
        return multiModePay.payload;
    }

    static long getSmsToken(MultiModePay multiModePay) {
        return multiModePay.smsToken;
    }

    static void sendMessage(MultiModePay multiModePay, String payment) {
        multiModePay.sendSms(payment);
    }

    static Context getContext(MultiModePay multiModePay) {
        return multiModePay.context;
    }

    static IntentFilter getIntentFilter(MultiModePay multiModePay) {
        return multiModePay.intentFilter;
    }

    static SmsResultReceiver getSmsResultReceiver(MultiModePay multiModePay) {
        return multiModePay.smsResultReceiver;
    }

    static SmsTimeoutTimer getTimeoutTimer(MultiModePay multiModePay) {
        return multiModePay.timeoutTimer;
    }

    static SMSCallBack getCallBack(MultiModePay multiModePay) {
        return multiModePay.callBack;
    }

    /**
     * SmsResult receives SUCCESS, FAILD, TIMEOUT or CANCEL plus a message; ButtonCLick receives
     * the raw dialog choice before any sending begins.
     */
    public interface SMSCallBack {
        public void SmsResult(int flag, String message);

        public void ButtonCLick(int flag);
    }
}
