/*
 * Loads one image off the UI thread for an AlbumListAdapter row. doInBackground opens the URL
 * through the adapter's getImageStream and decodes it into a Bitmap, closing the stream in
 * finally. onPostExecute then sets the bitmap on the given ImageView on the UI thread. Any
 * exception or null result leaves the view unchanged.
 */
package com.fenbenor.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;

class AlbumListImageTask extends AsyncTask<Void, Void, Bitmap>{
	
	final AlbumListAdapter adapter;
	String url;
	ImageView view;

	public AlbumListImageTask(AlbumListAdapter adapter, String url, ImageView view) {
		super();
		this.adapter = adapter;
		this.url = url;
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		InputStream is = null;
		Bitmap bm = null;
		try {
			is = adapter.getImageStream(url);
			bm = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
        
        return bm;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			System.out.println(view);
			view.setImageBitmap(result);
		} 
	}

}
