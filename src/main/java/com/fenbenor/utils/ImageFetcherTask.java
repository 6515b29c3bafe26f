/*
 * Carries one queued image request: the source URL, the destination file, the view to update, and
 * the fetcher that owns it.
 */
package com.fenbenor.utils;

import android.widget.ImageView;

import java.io.File;

class ImageFetcherTask
{
	final ImageFetcher fetcher;
	String url = null;
	File imageFile = null;
	ImageView imageView = null;

	public ImageFetcherTask(ImageFetcher fetcher,String url,File imageFile,ImageView imageView)
	{
		super();
		this.fetcher = fetcher;
		this.url = url;
		this.imageFile = imageFile;
		this.imageView = imageView;
	}
}
