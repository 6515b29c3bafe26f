/*
 * Receives a downloaded bitmap for a ShowFullDialog. On success it shows the image in the
 * ImageView and hides the progress bar. If the bitmap or the view is null, it closes the dialog
 * and shows a load-failure toast.
 */
package com.adsmogo.adview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.adsmogo.util.ImageLoadListener;

/**
 * 图片下载完毕后的回调函数
*/
final class BitmapLoadCallback implements ImageLoadListener {

	private ShowFullDialog dialog;

    private final ImageView imageView;

    private final ProgressBar progressBar;


    BitmapLoadCallback(ShowFullDialog dialog, ImageView imageView,
	    ProgressBar progressBar) {

	this.dialog = dialog;
	this.imageView = imageView;
	this.progressBar = progressBar;

    }

   
    @Override
    public final void onImageLoaded(Bitmap bitmap) {

	if (imageView != null && bitmap != null) {

	    imageView.setImageBitmap(bitmap);
	    imageView.setVisibility(View.VISIBLE);
	    if (progressBar != null) {
		progressBar.setVisibility(View.GONE);
	    }
	} else {
	    // The dialog closes before the toast, which uses the dialog's activity as its context.
	    dialog.closeDialog();
	    Toast.makeText(dialog.activity, "加载失败请稍后再试！", 100).show();
	}
    }

}
