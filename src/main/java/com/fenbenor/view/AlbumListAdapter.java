/*
 * Binds a list of AlbumInfo items to list rows that show an album name and a cover image. getView
 * inflates a new row on every call and resolves layout and view IDs by resource name through the
 * app context from FenbeNorInterface. It then either decodes a cached cover file straight into the
 * row or hands the URL, cache file and ImageView to an ImageFetcher. readStream, getImage and
 * getImageStream are HTTP GET helpers, and AlbumListImageTask calls getImageStream from its
 * background thread. updataListView swaps the backing list and triggers a redraw.
 */
package com.fenbenor.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.AlbumInfo;
import com.fenbenor.utils.CacheHelper;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter{

	private Context mContext;
	private Handler mHandler;
	/**
	 * getView casts each element to AlbumInfo. The field holds the list reference last passed in,
	 * through the constructor or updataListView.
	 */
	private List data;
	public AlbumListAdapter(List data, Context context, Handler handler) {
		super();
		this.data = data;
		mContext = context;
		mHandler=handler;
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	/**
	 * 读取网络数据，并返回byte[]
	 * */
	public static byte[] readStream(InputStream in) throws IOException{
		// Copies the stream into memory in 1024-byte chunks until read returns -1, then closes
		// both streams, so the whole body sits in one array whose size grows with the response.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0 ;
		while((len = in.read(buffer)) != -1) {
			bos.write(buffer,0,len);
		}
		bos.close();
		in.close();
		return bos.toByteArray();
	}
	
	/**
	 * 通过地址下载图片
	 * */
	public byte[] getImage(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Five-second connect timeout. A response other than 200 disconnects and returns null
		// rather than throwing, so callers must check for null.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return readStream(conn.getInputStream());
		}
		conn.disconnect();
		return null;
	}
	
	public InputStream getImageStream(String path) throws IOException{
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			// Returns the live response stream, which the caller owns and must close. Null on any
			// status other than 200.
			return conn.getInputStream();
		}
		return null;
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused here, so each call builds a fresh row.
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// IDs are looked up by name in the app package with getIdentifier rather than through R
		// constants, so a renamed layout or view resource yields id 0 and the lookup no longer
		// finds it.
		final View itemView = layoutInflater.inflate(FenbeNorInterface.getInstance()
				.getAppContext().getResources()
				.getIdentifier("cm_ck_album_listview_item", "layout",
						FenbeNorInterface.getInstance().getAppContext().getPackageName()), null);
		TextView tvName = (TextView) itemView.findViewById(FenbeNorInterface
				.getInstance().getAppContext().getResources()
				.getIdentifier("cm_ck_album_name", "id", FenbeNorInterface
						.getInstance().getAppContext().getPackageName()));
		ImageView ivTouxiang = (ImageView) itemView.findViewById(FenbeNorInterface
				.getInstance().getAppContext().getResources()
				.getIdentifier("touxiang", "id", FenbeNorInterface
						.getInstance().getAppContext().getPackageName()));
		tvName.setText(((AlbumInfo) data.get(position)).getName());
		String imgUrl = ((AlbumInfo) data.get(position)).getImgUrl();
		// A row with a null or empty image URL keeps whatever image its layout defines.
		if(imgUrl!=null&&!"".equals(imgUrl)){
			//如果文件已存在，则同步显示图片
			String imageDir = CacheHelper.getImageDir(mContext);
			// The cache file lives in CacheHelper's image directory, under a name CacheHelper
			// derives from the URL.
			String imageName = CacheHelper.imageName(imgUrl);
			File f = new File(imageDir,imageName);
			// A download starts only when Cons.isDownloadImage is true and the cached file is
			// missing or cannot be decoded. Otherwise the cached file is decoded and shown at
			// once. When downloading is off, this branch runs even if no file exists, and
			// setImageBitmap receives whatever the decode returns.
			if(Cons.isDownloadImage&&(!f.exists()||ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0)==null)){
				System.out.println(Cons.isDownloadImage);
				System.out.println(Cons.isDownloadImage&&(!f.exists()||ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0)==null));
				ImageFetcher imageFetcher = new ImageFetcher(0.0F);
				// The fetcher gets the URL, the target cache file and the view. A new fetcher is
				// created for each row bound.
				imageFetcher.addTask(imgUrl, f, ivTouxiang);
			}else{
				ivTouxiang.setImageBitmap(ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0));
			}
			
		}
		
		return itemView;
	}
	
	/**
	 * 更新列表数据并刷新UI
	 * */
	public void updataListView(List data) {  
		// Replaces the list reference. notifyDataSetChanged must follow so the ListView calls
		// getCount and getView again.
		this.data = data;
        notifyDataSetChanged();  
    }  

}
