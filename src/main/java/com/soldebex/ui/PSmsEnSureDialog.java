/*
 * Builds and shows a full-window confirmation screen for a charge paid by SMS. It lists product,
 * price, game, provider and service phone above OK and Cancel buttons, with a logo footer below.
 * The constructor stores the display strings and the listener, then buildLayout assembles the
 * whole view tree in code. It uses getScreenWidth, getScreenHeight and getMode to shrink text and
 * images on one small screen size, and getBitMapDrawable with readInputStream to load the logo
 * images from assets. The buttons get click listener objects built with this dialog, which can
 * reach the callback through getListener, and pressing back reports CANCEL_SMS and dismisses the
 * dialog.
 */
package com.soldebex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The context must be an Activity, because the constructor and buildLayout cast it to Activity for
 * the owner and for screen metrics. Any other Context fails with ClassCastException during
 * construction.
 */
public class PSmsEnSureDialog extends Dialog {

    /**
     * Result codes passed to PSmsEnSureResultListener.SmsResult. This class itself only sends
     * CANCEL_SMS, from the back key.
     */
    public static final int SEND_SMS = 1;
    public static final int CANCEL_SMS = 2;

    /**
     * Kept for creating child views and opening assets, and cast to Activity wherever window
     * metrics are needed.
     */
    private Context context;
    /**
     * Display values shown after fixed labels. A null one shows as the text null through
     * StringBuffer.append, except price, whose length sets span bounds and so must not be null.
     */
    private String gameProvider, servicePhone, gameName, productName, price;
    /**
     * onKeyDown calls this without a null check, so a null listener fails when back is pressed.
     */
    private PSmsEnSureResultListener listener;

    // 短信计费二次确认回调
    public interface PSmsEnSureResultListener {

        public void SmsResult(int resultType);

    }

    public PSmsEnSureDialog(Context context, String gameProvider, String servicePhone,
                            String gameName, String productName, String price, PSmsEnSureResultListener listener) {
        // Uses the platform Theme rather than a dialog theme, so the content fills the window
        // instead of floating.
        super(context, android.R.style.Theme);
        this.setOwnerActivity((Activity) context);
        this.context = context;
        this.gameProvider = gameProvider;
        this.servicePhone = servicePhone;
        this.gameName = gameName;
        this.productName = productName;
        this.price = price;
        this.listener = listener;
        // Every field must be assigned before this call, because buildLayout reads them all to
        // build the text rows.
        buildLayout();
    }

    // 按钮监听器读取结果回调
    static PSmsEnSureResultListener getListener(PSmsEnSureDialog dialog) {
        // Static package-level access lets other classes in this package read the private listener
        // without a public getter.
        return dialog.listener;
    }

    private void buildLayout() {
        // requestFeature must run before any content is set, so it has to stay ahead of
        // setContentView at the end of this method, or the window throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
        int width = getScreenWidth((Activity) context);
        int height = getScreenHeight((Activity) context);
        // Only mode 1 changes anything below: text size 16 instead of 18, smaller logos, and a
        // size 9 caption under the right logo. Every other mode keeps the defaults; for example a
        // 1080x1920 screen maps to mode 3 and gets size 18.
        int screenmode = getMode(width, height);
        int textSize = 18;
        if (screenmode == 1) {
            textSize = 16;
        } else if (screenmode == 2) {
            textSize = 18;
        } else if (screenmode == 3) {
            textSize = 18;
        } else if (screenmode == 4) {
            textSize = 18;
        } else if (screenmode == 5) {
            textSize = 18;
        }

        // Lets the whole screen scroll when the rows, buttons and logos are taller than the
        // display.
        ScrollView scrollView = new ScrollView(context); // 滚动条

        scrollView.setLayoutParams(new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.WHITE);

        LinearLayout linearLayout_main = new LinearLayout(context); // 确认框布局
        linearLayout_main.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout_main.setOrientation(LinearLayout.VERTICAL);
        linearLayout_main.setBackgroundColor(Color.WHITE);

        LinearLayout linearLayout1 = new LinearLayout(context); // 确认框布局
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setBackgroundColor(Color.LTGRAY);
        // This padding is where the light gray panel shows around the white detail and info
        // blocks.
        linearLayout1.setPadding(10, 20, 10, 10);

        LinearLayout linearLayout2 = new LinearLayout(context); // 详细信息布局
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setBackgroundColor(Color.WHITE);

        TextView tv_productname = new TextView(context); // 商品名称
        tv_productname.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The label 您即将购买： is six characters, so the gray span covers 0 to 6 and the product name
        // starts at index 6. Changing the label text means changing these indices.
        SpannableString spText_productname = new SpannableString(
                new StringBuffer("您即将购买：").append(productName).toString());
        spText_productname.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前6个字符灰色
        spText_productname.setSpan(new ForegroundColorSpan(Color.BLACK), 6,
                spText_productname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 后面的字符黑色

        tv_productname.setText(spText_productname);
        tv_productname.setTextSize(textSize);
        tv_productname.setPadding(10, 10, 0, 10);
        // Single-line rows keep each detail row one line high; long values are cut rather than
        // wrapped.
        tv_productname.setSingleLine();

        View view1 = new View(context); // 分割线
        view1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view1.setBackgroundColor(Color.GRAY);

        TextView tv_price = new TextView(context); // 价格
        tv_price.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // With price 2 the text is 共需支付话费：2元, length 9. Gray covers 0 to 7 for the seven-character
        // label, red covers 7 to 8 for the amount, and black covers 8 to 9 for the unit. A null
        // price throws at price.length() below.
        SpannableString spText_price = new SpannableString(
                new StringBuffer("共需支付话费：").append(price).append("元")
                        .toString());
        spText_price.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前7个字符灰色
        spText_price.setSpan(new ForegroundColorSpan(Color.RED), 7,
                7 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 中间的字符红色
        spText_price.setSpan(new ForegroundColorSpan(Color.BLACK),
                7 + price.length(), spText_price.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 后面的字符黑色

        tv_price.setText(spText_price);
        tv_price.setTextSize(textSize);
        tv_price.setPadding(10, 10, 0, 10);
        tv_price.setSingleLine();

        View view2 = new View(context); // 分割线
        view2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view2.setBackgroundColor(Color.GRAY);

        TextView tv_gamename = new TextView(context); // 游戏名称
        tv_gamename.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        SpannableString spText_gamename = new SpannableString(
                new StringBuffer("游戏名称：").append(gameName).toString());
        // The game name and service phone labels are five characters and the provider label is
        // six, which sets the split points of the spans.
        spText_gamename.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前5个字符灰色
        spText_gamename.setSpan(new ForegroundColorSpan(Color.BLACK), 5,
                spText_gamename.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 后面的字符黑色

        tv_gamename.setText(spText_gamename);
        tv_gamename.setTextSize(textSize);
        tv_gamename.setPadding(10, 10, 0, 10);
        tv_gamename.setSingleLine();

        View view3 = new View(context); // 分割线
        view3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view3.setBackgroundColor(Color.GRAY);

        TextView tv_provider = new TextView(context); // 提供商
        tv_provider.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        SpannableString spText_provider = new SpannableString(
                new StringBuffer("游戏提供商：").append(gameProvider).toString());
        spText_provider.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前6个字符灰色
        spText_provider.setSpan(new ForegroundColorSpan(Color.BLACK), 6,
                spText_provider.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 后面的字符黑色

        tv_provider.setText(spText_provider);
        tv_provider.setTextSize(textSize);
        tv_provider.setPadding(10, 10, 0, 10);
        tv_provider.setSingleLine();

        View view4 = new View(context); // 分割线
        view4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view4.setBackgroundColor(Color.GRAY);

        TextView tv_servicephone = new TextView(context); // 客服电话
        tv_servicephone.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        SpannableString spText_servicephone = new SpannableString(
                new StringBuffer("客服电话：").append(servicePhone).toString());
        spText_servicephone.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 前5个字符灰色
        spText_servicephone.setSpan(new ForegroundColorSpan(Color.BLACK), 5,
                spText_servicephone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 后面的字符黑色

        tv_servicephone.setText(spText_servicephone);
        tv_servicephone.setTextSize(textSize);
        tv_servicephone.setPadding(10, 10, 0, 10);
        tv_servicephone.setSingleLine();

        View view5 = new View(context); // 分割线
        view5.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 10));
        view5.setBackgroundColor(Color.LTGRAY);

        LinearLayout linearLayout3 = new LinearLayout(context); // 信息布局
        linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout3.setOrientation(LinearLayout.VERTICAL);
        linearLayout3.setBackgroundColor(Color.WHITE);

        TextView tv_info = new TextView(context); // 消息内容
        tv_info.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_info.setText("请点击《确定》发送短信确认购买\n（本次支付不含通信费）");
        tv_info.setTextColor(Color.BLACK);
        // The instruction text is three sizes smaller than the rows: 13 in mode 1 and 15
        // otherwise.
        tv_info.setTextSize(textSize - 3);
        tv_info.setPadding(10, 15, 0, 10);
        tv_info.setGravity(Gravity.CENTER_HORIZONTAL);

        // Rows alternate with the 1-pixel dividers, so each divider sits between two rows and none
        // follows the last row.
        linearLayout2.addView(tv_productname);
        linearLayout2.addView(view1);
        linearLayout2.addView(tv_price);
        linearLayout2.addView(view2);
        linearLayout2.addView(tv_gamename);
        linearLayout2.addView(view3);
        linearLayout2.addView(tv_provider);
        linearLayout2.addView(view4);
        linearLayout2.addView(tv_servicephone);
        linearLayout3.addView(tv_info);

        LinearLayout ll = new LinearLayout(context); // 按钮布局
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setPadding(0, 20, 0, 0);

        Button btn_ok = new Button(context); // 确定按钮
        btn_ok.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        btn_ok.setText("  确定  ");

        View view6 = new View(context); // 分割线
        // A 20-pixel-wide spacer keeps the two buttons apart inside the centered row.
        view6.setLayoutParams(new LinearLayout.LayoutParams(20,
                LinearLayout.LayoutParams.MATCH_PARENT));
        view6.setBackgroundColor(Color.LTGRAY);

        Button btn_cancel = new Button(context); // 取消按钮
        btn_cancel.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        btn_cancel.setText("  取消  ");

        ll.addView(btn_ok);
        ll.addView(view6);
        ll.addView(btn_cancel);

        // Panel order from top to bottom: detail rows, thick band, instruction text, buttons.
        linearLayout1.addView(linearLayout2);
        linearLayout1.addView(view5);
        linearLayout1.addView(linearLayout3);
        linearLayout1.addView(ll);

        LinearLayout ll1 = new LinearLayout(context); // logo布局
        ll1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setPadding(10, 50, 10, 10);
        ll1.setGravity(Gravity.CENTER);
        ll1.setBackgroundColor(Color.WHITE);

        LinearLayout ll2 = new LinearLayout(context); // logo布局
        ll2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout ll3 = new LinearLayout(context); // 左 布局
        ll3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll3.setOrientation(LinearLayout.VERTICAL);
        ll3.setGravity(Gravity.CENTER_HORIZONTAL);
        ll3.setPadding(0, 0, 10, 0);

        ImageView img_chinaunion = new ImageView(context); // 左logo
        // Layout sizes are raw pixels, so the left logo is 70x50 in mode 1 and 150x100 elsewhere,
        // whatever the screen density.
        if (screenmode == 1) {
            img_chinaunion.setLayoutParams(new ViewGroup.LayoutParams(70, 50));
        } else {
            img_chinaunion
                    .setLayoutParams(new ViewGroup.LayoutParams(150, 100));
        }
        // If the asset cannot be read, getBitMapDrawable returns null and the image view is left
        // without a bitmap.
        img_chinaunion.setImageBitmap(getBitMapDrawable("chinaunicom.png"));

        ll3.addView(img_chinaunion);

        View view = new View(context); // 分割线
        // A 1-pixel-wide vertical divider between the two logos, 70 pixels high in mode 1 and 100
        // otherwise.
        if (screenmode == 1) {
            view.setLayoutParams(new LinearLayout.LayoutParams(1, 70));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(1, 100));
        }
        view.setBackgroundColor(Color.LTGRAY);
        view.setPadding(10, 0, 10, 0);

        LinearLayout ll4 = new LinearLayout(context); // 右 布局
        ll4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll4.setOrientation(LinearLayout.VERTICAL);
        ll4.setGravity(Gravity.CENTER_HORIZONTAL);
        ll4.setPadding(10, 0, 0, 0);

        ImageView img_wostore = new ImageView(context); // 右logo
        if (screenmode == 1) {
            img_wostore.setLayoutParams(new ViewGroup.LayoutParams(35, 35));
        } else {
            img_wostore.setLayoutParams(new ViewGroup.LayoutParams(70, 70));
        }
        img_wostore.setImageBitmap(getBitMapDrawable("wostore_logo.png"));

        TextView tv_wostore = new TextView(context); // 信息内容
        tv_wostore.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_wostore.setText("沃商店·应用随心选");
        // Only mode 1 sets a size here, 16 minus 7 giving 9. Other modes leave the caption at the
        // theme's default size. This reassigns textSize, which nothing after this point reads.
        if (screenmode == 1) {
            textSize = textSize - 7;
            tv_wostore.setTextSize(textSize);
        }

        ll4.addView(img_wostore);
        ll4.addView(tv_wostore);

        ll2.addView(ll3);
        ll2.addView(view);
        ll2.addView(ll4);

        LinearLayout ll5 = new LinearLayout(context); // 文字布局
        ll5.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll5.setOrientation(LinearLayout.VERTICAL);
        ll5.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView tv_name = new TextView(context); // 中文名称
        tv_name.setPadding(0, 10, 0, 0);
        tv_name.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_name.setText("中国联通");
        tv_name.setTextColor(Color.BLACK);
        tv_name.setTextSize(22);

        TextView tv_desc = new TextView(context); // 英文名称
        tv_desc.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_desc.setText("China Unicom");
        tv_desc.setTextColor(Color.BLACK);
        tv_desc.setTextSize(13);

        ll5.addView(tv_name);
        ll5.addView(tv_desc);

        // The footer puts the two logos side by side above the two-line name text, centered in a
        // white area with 50 pixels of top padding.
        ll1.addView(ll2);
        ll1.addView(ll5);

        linearLayout_main.addView(linearLayout1);
        linearLayout_main.addView(ll1);

        scrollView.addView(linearLayout_main);
        setContentView(scrollView);

        // The confirm listener also receives the OK button itself, while the cancel listener gets
        // only the dialog.
        btn_ok.setOnClickListener(new PSmsConfirmClickListener(this, btn_ok));

        btn_cancel.setOnClickListener(new PSmsCancelClickListener(this));

    }

    /**
     * Reads the whole asset into memory and decodes only its bounds first. It then decodes with a
     * sample size of the height divided by 200, truncated. A 450-pixel-high image gives 2, while
     * one under 200 pixels gives 0, which is raised to 1, meaning full size. Returns null when the
     * asset cannot be opened or read.
     */
    public Bitmap getBitMapDrawable(String path) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            byte[] data = readInputStream(is);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills outWidth and outHeight without
            // allocating pixels, so the sample size can be chosen before the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            opts.inJustDecodeBounds = false;
            int ratio = (int) (opts.outHeight / 200f);
            // The decoder treats inSampleSize as a power of two, so a computed 3 decodes like 2.
            opts.inSampleSize = ratio > 0 ? ratio : 1;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return bitmap;
    }

    /**
     * Maps an exact pixel size, in either orientation, to a mode number; any size not listed, such
     * as 1080x1920, falls to 3. Matches must be exact, so a screen even one pixel off a listed
     * size gets mode 3.
     */
    public int getMode(int width, int height) {
        int screenmode = 5;
        if ((width == 320 && height == 480) || (width == 480 && height == 320)) {
            screenmode = 1;
        } else if ((width == 480 && height == 800)
                || (width == 800 && height == 480)) {
            screenmode = 2;
        } else if ((width == 540 && height == 960)
                || (width == 960 && height == 540)) {
            screenmode = 2;
        } else if ((width == 640 && height == 960)
                || (width == 960 && height == 640)) {
            screenmode = 4;
        } else if ((width == 720 && height == 1280)
                || (width == 1280 && height == 720)) {
            screenmode = 5;
        } else if ((width == 800 && height == 1280)
                || (width == 1280 && height == 800)) {
            screenmode = 5;
        } else if ((width == 768 && height == 1280)
                || (width == 1280 && height == 768)) {
            screenmode = 5;
        } else if ((width == 1080 && height == 1776)
                || (width == 1776 && height == 1080)) {
            screenmode = 6;
        } else {
            screenmode = 3;
        }
        return screenmode;
    }

    /**
     * getMetrics reports sizes for the current orientation, which is why getMode accepts each size
     * in both orders.
     */
    public int getScreenHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base handler runs first. This method returns false whatever the base handler
        // decided, so the event is reported as unhandled.
        super.onKeyDown(keyCode, event);
        // Requiring repeat count 0 reports cancel only for the first event of a held back key, not
        // for every auto-repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The listener hears CANCEL_SMS before the dialog is dismissed.
            listener.SmsResult(CANCEL_SMS);
            this.dismiss();
        }
        return false;
    }
    /**
     * Copies the stream into a byte array through a 1024-byte buffer, then closes both the given
     * stream and its own. If a read fails, the bytes read before the failure are still returned,
     * so a partial image can reach the decoder.
     */
    public byte[] readInputStream(InputStream is) {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // read returns -1 only at end of stream. Each pass writes just len bytes, since the
            // last read usually fills only part of the buffer.
            while ((len = is.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = outSteam.toByteArray();
        try {
            is.close();
            outSteam.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
