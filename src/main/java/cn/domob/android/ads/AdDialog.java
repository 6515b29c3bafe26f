/*
 * Builds and shows a translucent Android dialog that hosts a caller's view, sized, framed and
 * placed according to an AdDialogOptions object. showInDialog is the entry point. It picks a
 * fullscreen or plain translucent theme from the host Activity's window flags and nests the view
 * inside a frame inside a full-screen background. It then posts delayed work on the instance's
 * Handler for the close button, for re-enabling cancel and for auto-dismiss. The AdDialog instance
 * carries the Dialog and Handler that those runnables and listeners are given, and dismiss closes
 * the dialog only once it exists and is showing.
 */
package cn.domob.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.domob.android.ads.util.DebugLogger;
import cn.domob.android.ads.util.ResourceLoader;
import cn.domob.android.common.DeviceUtils;

public class AdDialog {

	/**
	 * Null until showInDialog assigns it, which is why dismiss checks it first.
	 */
	Dialog dialog;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that constructs the
	 * AdDialog; every delayed runnable in showInDialog goes through it.
	 */
	Handler handler;
	static DebugLogger log = new DebugLogger(AdDialog.class.getSimpleName());

	private AdDialog() {
		handler = new Handler();
	}

	/**
	 * The byte argument is ignored; only the private constructor's Handler setup runs.
	 */
	AdDialog(byte marker) {
		this();
	}

	/**
	 * 在半透明对话框中按 options 的设置显示 view。
	 */
	static void showInDialog(AdDialog adDialog, View view, AdDialogOptions options) {
		// A view that already has a parent cannot be added to the frame, so such a view, or a null
		// one, is silently not shown.
		if (view != null && view.getParent() == null) {
			Context context = options.context;
			int width = options.width;
			int height = options.height;
			int borderWidth;
			int borderHeight;
			// With a border and a fixed width, the frame size depends on the view width in dp:
			// exactly 600 dp gives a 640 x 540 dp frame, anything else 320 x 270 dp. For example,
			// at density 2 a 1200 px width gives 1200 / 2 = 600, so the frame is 1280 x 1080 px.
			// Width -1 (MATCH_PARENT) skips this and reuses the view size.
			if (options.showBorder && width != -1) {
				if ((int) (width / DeviceUtils.getDensity(context)) == 600) {
					borderWidth = (int) (640.0F * DeviceUtils.getDensity(context));
					borderHeight = (int) (540.0F * DeviceUtils.getDensity(context));
				} else {
					borderWidth = (int) (320.0F * DeviceUtils.getDensity(context));
					borderHeight = (int) (270.0F * DeviceUtils.getDensity(context));
				}
			} else {
				borderHeight = height;
				borderWidth = width;
			}
			boolean fullscreen;
			if (context instanceof Activity) {
				int flags = ((Activity) context).getWindow().getAttributes().flags;
				// tests the FLAG_FULLSCREEN (1024) bit of the window flags
				int shift = Integer.toBinaryString(1024).length() - 1;
				// Shifting by 10, the length of 1024's binary string minus one, moves the
				// FLAG_FULLSCREEN bit to the lowest position and % 2 reads it; the right side is
				// 1, so only a set bit gives true.
				fullscreen = (flags >>> shift) % 2 == (1024 >>> shift) % 2;
			} else {
				fullscreen = false;
			}
			if (fullscreen) {
				adDialog.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			} else {
				adDialog.dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
			}
			// Registered before show, so any later dismissal, by the close button, by Back or by
			// timeout, reaches this listener.
			adDialog.dialog.setOnDismissListener(new DialogDismissListener(adDialog, view, options));
			RelativeLayout background = new RelativeLayout(context);
			background.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if (options.dimBackground) {
				// Alpha 150 out of 255 darkens the screen behind the frame to about 59 % black.
				background.setBackgroundColor(Color.argb(150, 0, 0, 0));
			}
			RelativeLayout frame = new RelativeLayout(context);
			if (options.showBorder && width != -1) {
				// A custom drawable replaces the border size computed above with
				// options.borderWidth and borderHeight scaled by density. Otherwise the bundled
				// white or black image is used if it loads, and any other colour leaves the frame
				// without a background.
				if (options.borderDrawable != null) {
					frame.setBackgroundDrawable(options.borderDrawable);
					borderWidth = (int) (options.borderWidth * DeviceUtils.getDensity(context));
					borderHeight = (int) (options.borderHeight * DeviceUtils.getDensity(context));
				} else {
					if (options.borderColor == BorderColor.White) {
						Drawable drawable = ResourceLoader.loadDrawable("domob_border_white.png");
						if (drawable != null) {
							frame.setBackgroundDrawable(drawable);
						}
					} else if (options.borderColor == BorderColor.Black) {
						Drawable drawable = ResourceLoader.loadDrawable("domob_border_black.png");
						if (drawable != null) {
							frame.setBackgroundDrawable(drawable);
						}
					}
				}
			}
			RelativeLayout.LayoutParams frameParams;
			// With showBorder and width -1, the border size equals the view size from the else
			// branch above, so both branches give the same params.
			if (options.showBorder) {
				frameParams = new RelativeLayout.LayoutParams(borderWidth, borderHeight);
			} else {
				frameParams = new RelativeLayout.LayoutParams(width, height);
			}
			// Centering is only the fallback; any align flag replaces it, and several flags
			// combine.
			if (!options.alignLeft && !options.alignTop && !options.alignRight && !options.alignBottom) {
				frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			if (options.alignLeft) {
				frameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			if (options.alignRight) {
				frameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			if (options.alignTop) {
				frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			if (options.alignBottom) {
				frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(width, height);
			viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			frame.addView(view, viewParams);
			if (options.showCloseButton) {
				int buttonWidth = (int) (40.0F * DeviceUtils.getDensity(context));
				int buttonHeight = (int) (40.0F * DeviceUtils.getDensity(context));
				ImageButton button = new ImageButton(context);
				// Starts hidden; the button is handed to ShowCloseButtonRunnable, posted after
				// options.closeDelay milliseconds.
				button.setVisibility(View.GONE);
				button.setBackgroundDrawable(ResourceLoader.loadDrawable("domob_close.png"));
				RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
				if (options.showBorder && width != -1) {
					// Insets the button so it sits at the view's top-right corner inside the
					// border; for example, a 640 px frame around a 600 px view gives a 20 px right
					// margin.
					if (borderWidth > width) {
						buttonParams.rightMargin = (borderWidth - width) / 2;
					}
					if (borderHeight > height) {
						buttonParams.topMargin = (borderHeight - height) / 2;
					}
				}
				buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				frame.addView(button, buttonParams);
				button.setOnClickListener(new CloseClickListener(adDialog));
				adDialog.handler.postDelayed(new ShowCloseButtonRunnable(adDialog, button), options.closeDelay);
			}
			// While the delay runs, Back does not cancel the dialog; the runnable is posted with
			// the same closeDelay as the close button.
			if (options.delayCancelable) {
				adDialog.dialog.setCancelable(false);
				adDialog.handler.postDelayed(new EnableCancelRunnable(adDialog, options), options.closeDelay);
			}
			if (options.autoDismiss) {
				adDialog.handler.postDelayed(new AutoDismissRunnable(adDialog), options.autoDismissDelay);
			}
			// The layout is fully assembled before setContentView and show, and onPresent fires
			// only after show returns.
			background.addView(frame, frameParams);
			adDialog.dialog.setContentView(background);
			adDialog.dialog.show();
			if (options.eventListener != null) {
				options.eventListener.onPresent();
			}
		}
	}

	/**
	 * 关闭对话框。
	 */
	public final void dismiss() {
		// Does nothing before showInDialog has created the dialog or after it has closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
