/*
 * When the ad image finishes loading, puts it in the view and shows the dialog. It then starts a
 * per-second CountdownTask from index seconds on the dialog's timer and reports onAdShown. Only
 * the display depends on the bitmap; the countdown and the shown callback run even when loading
 * failed.
 */
package com.adsmogo.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.adsmogo.adapters.api.FXrXaXcXtXaXlAdapter;
import com.adsmogo.util.ImageLoadListener;

/**
 * 图片加载的回调函数
*/
final class ImageLoadCallback implements ImageLoadListener {

	private ShowFullDialog dialog;

    private final ImageView imageView;

    private final int index;

    private final FXrXaXcXtXaXlAdapter adapter;


    ImageLoadCallback(ShowFullDialog dialog, ImageView imageView, int index,
	    FXrXaXcXtXaXlAdapter adapter) {

	this.dialog = dialog;
	this.imageView = imageView;
	this.index = index;
	this.adapter = adapter;

    }

   
    @Override
    public final void onImageLoaded(Bitmap bitmap) {

	if (bitmap != null && imageView != null && dialog.dialog != null) {
	    imageView.setImageBitmap(bitmap);
	    dialog.dialog.show();
	}
	if (dialog.timer != null) {

	    // A delay of 0 and a period of 1000 ms send the first tick at once and one more every
	    // second after that.
	    dialog.timer.schedule(new CountdownTask(dialog, index), 0, 1000);
	}
	    // 回调接口
	    if (adapter != null) {

		adapter.onAdShown();
	    }


    }
}
