/*
 * Plain holder that InterstitialAd.showAd fills and hands to AdDialog.showInDialog; nothing here
 * checks that its values agree.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * How AdDialog.showInDialog shows a view; sizes are pixels, delays milliseconds.
 */
final class AdDialogOptions {

	Context context;
	int width;
	int height;
	boolean showBorder;
	boolean dimBackground;
	boolean alignLeft;
	boolean alignTop;
	boolean alignRight;
	boolean alignBottom;
	boolean showCloseButton;
	boolean delayCancelable;
	boolean autoDismiss;
	/** A custom border; borderWidth and borderHeight (dp) then give its size. */
	Drawable borderDrawable;
	int borderWidth;
	int borderHeight;
	BorderColor borderColor = BorderColor.White;
	long closeDelay;
	/**
	 * InterstitialAd.showAd sets this to the ad's seconds times 1000, so 5 s gives 5000.
	 */
	long autoDismissDelay;
	InterstitialEventListener eventListener;
}
