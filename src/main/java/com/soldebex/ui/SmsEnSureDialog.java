/*
 * Full-screen confirmation dialog for an SMS charge, with its layout built entirely in code. The
 * constructor stores the charge details and listener, then buildLayout creates a grey left column
 * listing product, price, game, provider and service phone above a notice. It also creates a right
 * column with two asset logos, captions and Confirm and Cancel buttons. Text and logo sizes depend
 * on getMode, which classifies the screen resolution. Confirm goes to SmsEnSureClickListener;
 * Cancel and the back key send CANCEL_SMS to the SmsEnSureResultListener and dismiss the dialog.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SmsEnSureDialog extends Dialog {
	/**
	 * Result codes passed to SmsEnSureResultListener.SmsResult: 1 when the user confirms sending,
	 * 2 when the user cancels by button or back key.
	 */
	public static final int SEND_SMS = 1;
	public static final int CANCEL_SMS = 2;
	/**
	 * Must be an Activity: the constructor and layout code cast it to Activity for the owner and
	 * for screen metrics, so any other Context throws ClassCastException.
	 */
	private Context context;
	private String gameProvider;
	private String servicePhone;
	private String gameName;
	private String productName;
	/**
	 * Price text in yuan, shown as given; its length sets where the red span ends in the price
	 * row.
	 */
	private String price;
	/**
	 * Receives SEND_SMS or CANCEL_SMS; onKeyDown uses it directly and the click listeners reach it
	 * through getListener, so it must not be null.
	 */
	private SmsEnSureResultListener listener;

	public interface SmsEnSureResultListener {
		public void SmsResult(int resultType);
	}

	public SmsEnSureDialog(Context context, String gameProvider,
			String servicePhone, String gameName, String productName,
			String price, SmsEnSureResultListener listener) {
		// Uses the plain platform Theme rather than a dialog theme, so the window gets that
		// theme's full-screen look.
		super(context, android.R.style.Theme);
		this.setOwnerActivity((Activity) context);
		this.context = context;
		this.gameProvider = gameProvider;
		this.servicePhone = servicePhone;
		this.gameName = gameName;
		this.productName = productName;
		this.price = price;
		// Every field is assigned before buildLayout runs, because the layout reads all of them.
		this.listener = listener;

		// 创建视图;
		buildLayout();
	}

	/**
	 * Package-level accessor that lets the click listeners reach the private listener.
	 */
	static SmsEnSureResultListener getListener(SmsEnSureDialog dialog) {
		return dialog.listener;
	}

	/**
	 * Builds the whole view tree: a horizontal root holds the left info column, fixed at 3/5 of
	 * screen width, and the right logo and button column, which takes the rest. It calls
	 * requestWindowFeature, which must come before setContentView.
	 */
	private void buildLayout() {
		// Hides the title bar; this must stay ahead of the setContentView call at the end of this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen class sets text and logo sizes; only mode 1 (320x480 in either orientation)
		// changes anything.
		int mode = getMode(getScreenWidth((Activity) context),
				getScreenHeight((Activity) context));
		// Base text size in sp is 18, or 14 on mode 1; the notice uses size - 3 and the small logo
		// caption uses size - 7.
		int size = 18;
		if (mode == 1) { // 320*480
			size = 14;
		}

		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		root.setOrientation(LinearLayout.HORIZONTAL);
		root.setBackgroundColor(Color.WHITE);

		/**
		 * 左区域,显示提示信息
		 */
		LinearLayout left = new LinearLayout(context);
		// Width is 3/5 of screen width in either mode; for example, a 480-px-wide screen gives 288
		// px.
		if (mode == 1) { // 320*480
			left.setLayoutParams(new ViewGroup.LayoutParams(
					getScreenWidth((Activity) context) * 3 / 5,
					ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			left.setLayoutParams(new ViewGroup.LayoutParams(
					getScreenWidth((Activity) context) * 3 / 5,
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		left.setOrientation(LinearLayout.VERTICAL);
		left.setBackgroundColor(Color.LTGRAY);
		left.setPadding(10, 20, 10, 10);

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoLayout.setBackgroundColor(Color.WHITE);

		TextView productTv = new TextView(context);
		productTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The label is 6 characters, so the grey span covers indices 0 to 5 and the product name
		// is black from index 6.
		SpannableString ssProductName = new SpannableString("您即将购买："
				+ productName);
		ssProductName.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssProductName.setSpan(new ForegroundColorSpan(Color.BLACK), 6,
				ssProductName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		productTv.setText(ssProductName);
		productTv.setTextSize(size);
		productTv.setPadding(10, 10, 0, 10);
		// Keeps each row one line high so a long value cannot push the rows below it down.
		productTv.setSingleLine();

		View line1 = new View(context);
		// A 1-px-high grey view used as the divider between info rows.
		line1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		line1.setBackgroundColor(Color.GRAY);

		TextView priceTv = new TextView(context);
		priceTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The label is 7 characters; with price "3.0" the red span covers indices 7 to 10, and the
		// trailing yuan sign at 10 to 11 is black.
		SpannableString ssPrice = new SpannableString("共需支付话费：" + price + "元");
		ssPrice.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssPrice.setSpan(new ForegroundColorSpan(Color.RED), 7, price.length() + 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssPrice.setSpan(new ForegroundColorSpan(Color.BLACK), price.length() + 7,
				ssPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceTv.setText(ssPrice);
		priceTv.setTextSize(size);
		priceTv.setPadding(10, 10, 0, 10);
		priceTv.setSingleLine();

		View line2 = new View(context);
		line2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		line2.setBackgroundColor(Color.GRAY);

		TextView gameNameTv = new TextView(context);
		gameNameTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The label is 5 characters, so the game name is black from index 5.
		SpannableString ssGameName = new SpannableString("游戏名称：" + gameName);
		ssGameName.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssGameName.setSpan(new ForegroundColorSpan(Color.BLACK), 5,
				ssGameName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gameNameTv.setText(ssGameName);
		gameNameTv.setTextSize(size);
		gameNameTv.setPadding(10, 10, 0, 10);
		gameNameTv.setSingleLine();

		View line3 = new View(context);
		line3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		line3.setBackgroundColor(Color.GRAY);

		TextView gameProviderTv = new TextView(context);
		gameProviderTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The label is 6 characters, so the provider name is black from index 6.
		SpannableString ssGameProvider = new SpannableString("游戏提供商："
				+ gameProvider);
		ssGameProvider.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssGameProvider.setSpan(new ForegroundColorSpan(Color.BLACK), 6,
				ssGameProvider.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		gameProviderTv.setText(ssGameProvider);
		gameProviderTv.setTextSize(size);
		gameProviderTv.setPadding(10, 10, 0, 10);
		gameProviderTv.setSingleLine();

		View line4 = new View(context);
		line4.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 1));
		line4.setBackgroundColor(Color.GRAY);

		TextView servicePhoneTv = new TextView(context);
		servicePhoneTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The label is 5 characters, so the phone text is black from index 5.
		SpannableString ssServicePhone = new SpannableString("客服电话："
				+ servicePhone);
		ssServicePhone.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssServicePhone.setSpan(new ForegroundColorSpan(Color.BLACK), 5,
				ssServicePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		servicePhoneTv.setText(ssServicePhone);
		servicePhoneTv.setTextSize(size);
		servicePhoneTv.setPadding(10, 10, 0, 10);
		servicePhoneTv.setSingleLine();

		View line5 = new View(context);
		// A 10-px light-grey band, the same colour as the left column, that separates the info
		// rows from the notice.
		line5.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 10));
		line5.setBackgroundColor(Color.LTGRAY);

		LinearLayout noticeLayout = new LinearLayout(context);
		// The notice box is sized to the same 3/5 of screen width as the left column.
		noticeLayout.setLayoutParams(new ViewGroup.LayoutParams(
				getScreenWidth((Activity) context) * 3 / 5,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		noticeLayout.setOrientation(LinearLayout.VERTICAL);
		noticeLayout.setBackgroundColor(Color.WHITE);
		TextView noticeTv = new TextView(context);
		noticeTv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		noticeTv.setText("请点击《确定》发送短信确认购买\n（本次支付不含通信费）");
		noticeTv.setTextColor(Color.BLACK);
		// Smaller than the rows: 15 sp normally, 11 sp on mode 1.
		noticeTv.setTextSize(size - 3);
		noticeTv.setPadding(10, 15, 0, 10);

		// Children are added in their on-screen order from top to bottom, with each info row
		// followed by a divider.
		infoLayout.addView(productTv);
		infoLayout.addView(line1);
		infoLayout.addView(priceTv);
		infoLayout.addView(line2);
		infoLayout.addView(gameNameTv);
		infoLayout.addView(line3);
		infoLayout.addView(gameProviderTv);
		infoLayout.addView(line4);
		infoLayout.addView(servicePhoneTv);

		noticeLayout.addView(noticeTv);

		left.addView(infoLayout);
		left.addView(line5);
		left.addView(noticeLayout);

		View split = new View(context);
		split.setLayoutParams(new ViewGroup.LayoutParams(2,
				ViewGroup.LayoutParams.FILL_PARENT));
		split.setBackgroundColor(Color.GRAY);
		/**
		 * 右区域,显示联通logo以及确定取消按钮
		 */
		LinearLayout right = new LinearLayout(context);
		// The right column fills whatever width the left column's fixed 3/5 leaves.
		right.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		right.setOrientation(LinearLayout.VERTICAL);
		right.setPadding(10, 50, 10, 10);
		right.setGravity(Gravity.CENTER);
		right.setBackgroundColor(Color.WHITE);
		

		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		logoLayout.setOrientation(LinearLayout.HORIZONTAL);
		logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);          
		
		
		LinearLayout unicomLayout = new LinearLayout(context);
		unicomLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));            
        unicomLayout.setOrientation(LinearLayout.VERTICAL);
        unicomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        unicomLayout.setPadding(0, 0, 10, 0);
        
        ImageView unicomLogo = new ImageView(context);
        // The logo box is 70x50 px on mode 1 and 150x100 px otherwise; these are raw pixels, not
        // scaled by density.
        if (mode == 1) {
            unicomLogo.setLayoutParams(new ViewGroup.LayoutParams(70, 50));
        } else {
            unicomLogo.setLayoutParams(new ViewGroup.LayoutParams(150,
                    100));
        }
        // Loaded from the app's assets; if the file cannot be opened, getBitMapDrawable returns
        // null and the ImageView shows nothing.
        unicomLogo.setImageBitmap(getBitMapDrawable("chinaunicom.png"));
        
        unicomLayout.addView(unicomLogo);                 

        View view = new View(context);
        // A 1-px light-grey vertical separator between the two logos, 70 or 100 px tall depending
        // on mode.
        if (mode == 1) {
            view.setLayoutParams(new ViewGroup.LayoutParams(1, 70));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(1, 100));
        }
        view.setBackgroundColor(Color.LTGRAY);
        view.setPadding(10, 0, 10, 0);
        
        LinearLayout wostoreLayout = new LinearLayout(context);
        wostoreLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wostoreLayout.setOrientation(LinearLayout.VERTICAL);
        wostoreLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        wostoreLayout.setPadding(10, 0, 0, 0);
        
        ImageView wostoreLogo = new ImageView(context);
        // The second logo is 35x35 px on mode 1 and 70x70 px otherwise.
        if (mode == 1) {
            wostoreLogo.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
        } else {
            wostoreLogo.setLayoutParams(new ViewGroup.LayoutParams(70,
                    70));
        }
        wostoreLogo.setImageBitmap(getBitMapDrawable("wostore_logo.png"));                     
        
        TextView wostoreText = new TextView(context);
        wostoreText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wostoreText.setText("沃商店·应用随心选");
        // On mode 1 the caption drops to 7 sp (14 - 7); otherwise it keeps the TextView default
        // size.
        if (mode == 1) {
            wostoreText.setTextSize(size - 7);
        }
        
        wostoreLayout.addView(wostoreLogo);
        wostoreLayout.addView(wostoreText);
        
        logoLayout.addView(unicomLayout);        
        logoLayout.addView(view);        
        logoLayout.addView(wostoreLayout);
        
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nameLayout.setOrientation(LinearLayout.VERTICAL);
        nameLayout.setPadding(0, 10, 0, 10);
        nameLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        TextView chinaUnicomCh = new TextView(context);
        chinaUnicomCh.setPadding(0, 20, 0, 0);
        chinaUnicomCh.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        chinaUnicomCh.setText("中国联通");
        chinaUnicomCh.setTextColor(Color.BLACK);
        // These caption sizes are fixed in sp and do not depend on mode.
        chinaUnicomCh.setTextSize(22f);
        
        TextView chinaUnicomEn = new TextView(context);
        chinaUnicomEn.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        chinaUnicomEn.setText("China Unicom");
        chinaUnicomEn.setTextColor(Color.BLACK);
        chinaUnicomEn.setTextSize(13f);
        
        nameLayout.addView(chinaUnicomCh);
        nameLayout.addView(chinaUnicomEn);
		
		

		// 按钮
		LinearLayout buttonPanel = new LinearLayout(context);
		buttonPanel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
		buttonPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonPanel.setPadding(0, 20, 0, 0);

		Button confirm = new Button(context);
		confirm.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		confirm.setText("确定");
		// Each button is 2/15 of screen width; for example, a 960-px-wide screen gives 128 px.
		confirm.setWidth(getScreenWidth((Activity) context) * 2 / 15);

		View btnSplit = new View(context);
		// A 20-px white spacer between the two buttons.
		btnSplit.setLayoutParams(new ViewGroup.LayoutParams(20,
				ViewGroup.LayoutParams.FILL_PARENT));
		btnSplit.setBackgroundColor(Color.WHITE);

		Button cancel = new Button(context);
		cancel.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cancel.setText("取消");
		cancel.setWidth(getScreenWidth((Activity) context) * 2 / 15);

		buttonPanel.addView(confirm);
		buttonPanel.addView(btnSplit);
		buttonPanel.addView(cancel);

		right.addView(logoLayout);
		right.addView(nameLayout);
		right.addView(buttonPanel);

		root.addView(left);
		root.addView(right);

		// Installs the finished tree; the click listeners are then attached to buttons that are
		// already part of it.
		setContentView(root);

		// Confirm is handled by SmsEnSureClickListener, which receives both the dialog and the
		// button itself.
		confirm.setOnClickListener(new SmsEnSureClickListener(this, confirm));
		cancel.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Reads an asset fully into a byte array, decodes only its bounds, then decodes it again with
	 * a sample size taken from the image height. Returns null if the asset cannot be opened or
	 * decoding fails.
	 */
	public Bitmap getBitMapDrawable(String str) {
        Bitmap bitmap = null;
        InputStream is;
        try {
            is = context.getAssets().open(str);
            BitmapFactory.Options options = null;
            try {
                byte[] buf = readInputStream(is);
                options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buf, 0, buf.length, options);
                options.inJustDecodeBounds = false;
                // Height divided by 200, truncated; for example, height 450 gives 2 and halves
                // both dimensions, while heights under 200 give 0, which becomes 1, meaning no
                // scaling.
                int wRatio = (int) (options.outHeight / 200f);
                options.inSampleSize = wRatio > 0 ? wRatio : 1;

                bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length,
                        options);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

	/**
	 * Classifies the screen by exact pixel size in either orientation. 320x480 gives 1; 480x800
	 * and 540x960 give 2; 640x960 gives 4; 720, 768 or 800 by 1280 give 5; 1080x1776 gives 6;
	 * anything else, such as 1920x1080, gives 3. The initial 5 is always overwritten.
	 */
	public int getMode(int sw, int sh) {
		int mode = 5;
		if ((sw == 320 && sh == 480) || (sw == 480 && sh == 320)) {
			mode = 1; // 320*480
		} else if ((sw == 480 && sh == 800) || (sw == 800 && sh == 480)) {
			mode = 2; // 480*800
		} else if ((sw == 540 && sh == 960) || (sw == 960 && sh == 540)) {
			mode = 2; // 480*800
		} else if ((sw == 640 && sh == 960) || (sw == 960 && sh == 640)) {
			mode = 4; // 640*960
		} else if ((sw == 720 && sh == 1280) || (sw == 1280 && sh == 720)
				|| (sw == 800 && sh == 1280) || (sw == 1280 && sh == 800)
				|| (sw == 768 && sh == 1280) || (sw == 1280 && sh == 768)) {
			mode = 5; // 720*1280
		} else if ((sw == 1080 && sh == 1776) || (sw == 1776 && sh == 1080)) {
			mode = 6; // 1080*1776
		} else {
			mode = 3; // 其他分辨率
		}
		return mode;
	}

	/**
	 * Pixel width of the default display at the time of the call; each width calculation in the
	 * layout calls it again.
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * The back key, on its first press only (repeat count 0), acts like Cancel: it reports
	 * CANCEL_SMS and dismisses. Every key is also passed to the superclass, and the method returns
	 * false in all cases.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			listener.SmsResult(CANCEL_SMS);
			this.dismiss();
		}
		return false;
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks, then closes the stream. A read
	 * error is logged and whatever was read so far is returned, so the result may be short or
	 * empty but is never null.
	 */
	public byte[] readInputStream(InputStream inStream) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);

			}
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[]IOByte = bos.toByteArray();
		try {
			inStream.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return IOByte;
	}
}
