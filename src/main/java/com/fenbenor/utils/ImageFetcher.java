/*
 * Downloads images on one background daemon thread and shows them in ImageViews. addTask or
 * addTaskRan lazily creates a bounded queue and its worker thread, then enqueues an
 * ImageFetcherTask. The worker takes each task and writes the HTTP body to the task's file through
 * saveImageToFile. On success it posts a Runnable to the view, which decodes the file and sets the
 * bitmap. Whichever add method first creates the worker fixes which fetch method runs for all
 * later tasks on that instance. close stops the worker and drops pending tasks.
 */
package com.fenbenor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ImageFetcher {

	/**
	 * Once 255 tasks are waiting, offer returns false and any further task is dropped without
	 * notice.
	 */
	private static final int QUEUE_SIZE = 255;
	BlockingQueue taskQueue = null;
	private Thread workingThread = null;
	/**
	 * mHeight is passed on by fetchImage and mWidth by fetchImageRan. The one-argument constructor
	 * leaves mWidth at 0.
	 */
	float mHeight = 0;
	float mWidth = 0;
	
	public ImageFetcher(float mHeight) { 
		this.mHeight = mHeight;
	}

	public ImageFetcher(float mHeight,float mWidth) { 
		this.mHeight = mHeight;
		this.mWidth = mWidth;
	}
	
	final void fetchImage(final ImageFetcherTask task) throws IOException {
		// The view is updated only inside post, because this runs on the worker thread. Nothing is
		// shown if the download fails or the server does not answer with 200.
		if (saveImageToFile(task.url, task.imageFile)) {
			task.imageView.post(new Runnable() {
				
				@Override
				public void run() {
					task.imageView.clearAnimation();
					WeakReference bitmapRef = new WeakReference(ImageFetcher.getSmallBitmapDependWidth(task.imageFile.getAbsolutePath(), mHeight));
	                task.imageView.setImageBitmap((Bitmap)bitmapRef.get());
				}
			});
		}
	}
	
	final void fetchImageRan(final ImageFetcherTask task) throws IOException {
		// Works like fetchImage, except the decoded bitmap is redrawn rotated through
		// postRotate(354). If decoding returns null, the view is left unchanged.
		if (saveImageToFile(task.url, task.imageFile)) {
			task.imageView.post(new Runnable() {
				@Override
				public void run() {
					task.imageView.clearAnimation();
					WeakReference bitmapRef = new WeakReference(ImageFetcher.getSmallBitmapDependWidth(task.imageFile.getAbsolutePath(), mWidth));
					Bitmap source = (Bitmap)bitmapRef.get();
					if (source == null)
						return;
					Matrix matrix = new Matrix();
					// Rotating by an angle that is not a multiple of 90 makes createBitmap return
					// a bitmap sized to the rotated bounds. The true flag enables filtering.
					matrix.postRotate(354);
					Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
							source.getHeight(), matrix, true);
	                task.imageView.setImageBitmap(bitmap);
				}
			}); 
		}
	}
	
	public static Bitmap getSmallBitmapDependWidth(String filePath,float widthValue) {
		Bitmap bitmap = null;
		try{
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills in the image dimensions; the second pass decodes the
			// pixels. An OutOfMemoryError is caught, so the caller gets null instead of a crash.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			options.inJustDecodeBounds = false;

			// Always decode at full size
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}catch(OutOfMemoryError e) {
			Log.e("MLServer", "Failed to decode, Error OOM " + e);
		}
		return bitmap;
	}

	public void addTask(String url, File imageFile, ImageView imageView) {
		if (taskQueue == null) {
			// The worker keeps this local reference, so it keeps taking from its own queue even
			// after close sets taskQueue to null.
			final BlockingQueue queue = taskQueue = new ArrayBlockingQueue(QUEUE_SIZE);
			workingThread = new Thread() {

				@Override
				public void run() {
					for (;;) {
						try {
							final ImageFetcherTask task = (ImageFetcherTask) queue.take();
							fetchImage(task);
						} catch (InterruptedException ex) {
							break;
						} catch (Throwable ex) {
							Log.e("TechWeb","ImageFetcher - Failed to fetch image from server",ex);
						}
					}
				}
			};
			workingThread.setName("Image_Fetcher");
			// As a daemon, the worker does not keep the process alive.
			workingThread.setDaemon(true);
			workingThread.start();
		}
		// offer never blocks the calling thread.
		taskQueue.offer(new ImageFetcherTask(this, url, imageFile, imageView));
	}

	public void addTaskRan(String url, File imageFile, ImageView imageView) {
		if (taskQueue == null) {
			final BlockingQueue queue = taskQueue = new ArrayBlockingQueue(QUEUE_SIZE);
			workingThread = new Thread() {

				@Override
				public void run() {
					for (;;) {
						try {
							final ImageFetcherTask task = (ImageFetcherTask) queue.take();
							fetchImageRan(task);
						} catch (InterruptedException ex) {
							break;
						} catch (Throwable ex) {
							Log.e("TechWeb","ImageFetcher - Failed to fetch image from server",ex);
						}
					}
				}
			};
			workingThread.setName("Image_Fetcher");
			workingThread.setDaemon(true);
			workingThread.start();
		}
		taskQueue.offer(new ImageFetcherTask(this, url, imageFile, imageView));
	}
	
	/**
	 * Pending tasks are discarded, the worker is interrupted out of take, and join waits until it
	 * exits, which can include finishing a download already in progress. A later add call builds a
	 * fresh queue and worker.
	 */
	public void close() {
		if (taskQueue != null) {
			taskQueue.clear();
			taskQueue = null;
			workingThread.interrupt();
			try {
				workingThread.join();
			} catch (InterruptedException ex) {
			}
			workingThread = null;
		}
	}

	public InputStream getImageStream(String imageUrl) throws IOException {
		URL url = new URL(imageUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The 5000 ms limit applies to connecting only, not to reading. Any status other than 200
		// returns null, which saveImageToFile treats as failure.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * Returns true only after the whole body is copied in 4096-byte chunks. An exception during
	 * the copy is logged and yields false, while an IOException from getImageStream propagates to
	 * the caller. Both streams are closed in every case.
	 */
	public boolean saveImageToFile(String imageUrl, File imageFile) throws IOException {
		InputStream in = getImageStream(imageUrl);
		BufferedOutputStream out = null;
		try {
			if (in != null) {
				out = new BufferedOutputStream(new FileOutputStream(imageFile));
				byte[] data = new byte[4096];
				int readed;
				while ((readed = in.read(data)) != -1) {
					out.write(data, 0, readed);
				}
				return true;
			}
		} catch (Exception ex) {
			Log.i("MLAndroid", "Failed to save image: ", ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
				}
			}
		}
		return false;
	}
}
