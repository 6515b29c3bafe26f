/*
 * Runs the in-game feedback form. showDialog posts its construction to the UI handler, and the
 * form's listeners call back into this class to count message characters, check the contact and
 * submit. State is kept in statics shared with those listeners: dialog holds the open form,
 * submitInProgress blocks a second form, and lastSubmitTime limits submissions to one per three
 * minutes. Every method that reads a field goes through dialog, so the form must be shown first.
 */
package org.cocos2dx.FishGame;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.cocos2dx.lib.NativeWrapper;
import org.cocos2dx.FishGame.codec.Base64Encoder;
import org.cocos2dx.lib.CocosAppHelper;

public final class CustomerService {
	
	/**
	 * Null until CustomerServiceDialogRunnable runs. updateTextLeft, isContactValid,
	 * getMessageLength and submitFeedback all dereference it.
	 */
	static Dialog dialog = null;
	
	/**
	 * -1 means nothing has been submitted yet in this process.
	 */
	private static long lastSubmitTime = -1;
	
	static boolean textLimitReached = false;
    /**
     * Set when the form is requested and cleared when closing is confirmed or a submit ends the
     * form. It blocks a second form in the meantime.
     */
    static boolean submitInProgress = false;
    
    /**
     * A contact is valid when it matches this email pattern or the phone pattern below.
     */
    static private Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
    /**
     * Accepts numbers such as 010-12345678 (area code, separator, number) or an 11-digit mobile
     * number starting 13 or 15, with an optional leading 0.
     */
    static private Pattern phonePattern = Pattern.compile("(^(\\d{2,4}[-_－—]?)?\\d{3,8}([-_－—]?\\d{3,8})?([-_－—]?\\d{1,7})?" +
    		"$)|(^0?1[35]\\d{9}$)");
    
    public static void showDialog() {
    	// A request made while a form is open or pending is ignored.
    	if (!CustomerService.submitInProgress) {
    		CustomerService.submitInProgress = true;
    		CocosAppHelper.getHandler().post(new CustomerServiceDialogRunnable());
    	}
    }
    
    public static void showToast(int ret) {
    	Resources res = CocosAppHelper.getActivity().getResources();
		// The string is resolved on the calling thread, and only the toast itself goes to the UI
		// handler.
		final String message = res.getString(ret);
		CocosAppHelper.getHandler().post(new ToastRunnable(message));
    }
    
    public static void dialPhone(){
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, 
            Uri.parse("tel:4000000000"));
            CocosAppHelper.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void updateTextLeft() {
    	int len = getMessageLength();
    	Resources res = CocosAppHelper.getActivity().getResources();
    	// Remaining count is 140 minus the length. For example, 25 characters leave 115, and past
    	// 140 characters the count goes negative.
    	String text = String.format(res.getString(R.string.strCustomerServiceTextLimit), 140 - len);
    	
    	TextView t = (TextView)dialog.findViewById(R.id.textLeft);
    	t.setText(text);
    }
    
    public static boolean isContactValid() {
    	EditText edit = (EditText)dialog.findViewById(R.id.contact);
    	String contact = edit.getText().toString().trim();
    	// The contact is trimmed before matching, so surrounding spaces still pass.
    	return emailPattern.matcher(contact).matches() || phonePattern.matcher(contact).matches();
    }
    
    public static int getMessageLength() {
    	EditText edit = (EditText)dialog.findViewById(R.id.message);
    	String message = edit.getText().toString();
    	return message.length();
    }
    
    public static boolean canSubmit() {
    	// Three minutes is 180000 ms and the test is strict, so after a submit at time t the next
    	// one is allowed from t+180001.
    	return lastSubmitTime == -1 || (System.currentTimeMillis() - lastSubmitTime > 1000 * 60 * 3);
    }
    
    public static void submitFeedback() {
    	EditText edit = (EditText)dialog.findViewById(R.id.contact);
    	String contact = edit.getText().toString();
    	
    	edit = (EditText)dialog.findViewById(R.id.message);
    	String message = edit.getText().toString();
    	
    	// Only the message goes through Base64. getBytes() here uses the platform default charset.
    	message = new Base64Encoder().encode(message.getBytes());
    	
    	// comma-separated feedback record
    	String param = String.valueOf(CocosAppHelper.getAppId());
    	param += ",";
    	param += NativeWrapper.getChannalIDString();
    	param += ",";
    	param += CocosAppHelper.getImsi();
    	param += ",";
    	param += CocosAppHelper.getPhoneNumber();
    	param += ",";
    	param += contact;
    	param += ",";
    	param += CocosAppHelper.getVersionName() + "-" + CocosAppHelper.getVersionCode();
    	param += ",";
    	param += Build.MANUFACTURER + "-" + Build.MODEL;
    	param += ",";
    	param += message;
    	param += ",";
    	// The record has nine fields in a fixed order, with the MAC address last. Standard Base64
    	// output has no commas, so the encoded message cannot shift the fields.
    	param += CocosAppHelper.getMacAddress();
    	
    	// The time is recorded before the submitter starts, so the three-minute wait counts from
    	// the attempt, whatever its result.
    	lastSubmitTime = System.currentTimeMillis();
    	CustomerServiceSubmitter submitter = new CustomerServiceSubmitter(param);
    	submitter.start();
    }
}
