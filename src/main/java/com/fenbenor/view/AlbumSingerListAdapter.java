/*
 * Binds a list of HashMap entries to rows showing a singer name and picture, read under the keys
 * "name" and "url". Unlike AlbumListAdapter, getView reuses convertView when one is supplied, and
 * it fills nothing when the position equals the list size. Images follow the same rule: a cached
 * file is decoded synchronously, and a new ImageFetcher is given the URL, file and ImageView when
 * downloading is enabled and the cache is missing or unreadable. readStream, getImage and
 * getImageStream are HTTP helpers, and AlbumSingerImageTask calls getImageStream from its
 * background thread.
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
import com.fenbenor.utils.CacheHelper;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class AlbumSingerListAdapter extends BaseAdapter{

	private Context mContext;
	private Handler mHandler;
	/**
	 * Elements must be HashMaps holding a CharSequence under "name" and a String under "url". Any
	 * other type fails the casts in getView.
	 */
	private List data;
	public AlbumSingerListAdapter(List data, Context context, Handler handler) {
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
		// Buffers the whole stream in 1024-byte chunks and closes both streams before returning
		// the collected bytes.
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
		// 5000 ms connect timeout. A status other than 200 disconnects and returns null.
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
			// The caller owns and must close the returned stream. Null when the status is not 200.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//位置等于数据长度时不填充内容
		if(position!=data.size()){
			// A recycled row keeps its old views and is refilled below. A row whose new URL is
			// empty keeps the image left by the item previously bound to that view.
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				convertView = layoutInflater.inflate(FenbeNorInterface.getInstance()
						.getAppContext().getResources()
						.getIdentifier("cm_ck_album_singer_listview", "layout",
								FenbeNorInterface.getInstance().getAppContext().getPackageName()), null);

			}
			TextView tvName = (TextView) convertView.findViewById(FenbeNorInterface
					.getInstance().getAppContext().getResources()
					.getIdentifier("cm_ck_singer_name", "id", FenbeNorInterface
							.getInstance().getAppContext().getPackageName()));
			ImageView ivTouxiang = (ImageView) convertView.findViewById(FenbeNorInterface
					.getInstance().getAppContext().getResources()
					.getIdentifier("touxiang", "id", FenbeNorInterface
							.getInstance().getAppContext().getPackageName()));
			// Values are read by key, so a missing "name" passes null to setText and a missing
			// "url" skips image loading.
			tvName.setText((CharSequence) (( HashMap) data.get(position)).get("name"));
			String imgUrl = (String) (( HashMap) data.get(position)).get("url");
			if(imgUrl!=null&&!"".equals(imgUrl)){
				//如果文件已存在，则同步显示图片
				String imageDir = CacheHelper.getImageDir(mContext);
				String imageName = CacheHelper.imageName(imgUrl);
				File f = new File(imageDir,imageName);
				// Downloads only when Cons.isDownloadImage is set and the cache file is absent or
				// fails to decode. Otherwise the decode result goes straight to the ImageView,
				// even when downloading is off and no file exists.
				if(Cons.isDownloadImage&&(!f.exists()||ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0)==null)){
					System.out.println(Cons.isDownloadImage);
					System.out.println(Cons.isDownloadImage&&(!f.exists()||ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0)==null));
					ImageFetcher imageFetcher = new ImageFetcher(0.0F);
					// The fetcher is given the cache file as well as the view. A new fetcher is
					// made on each bind.
					imageFetcher.addTask(imgUrl, f, ivTouxiang);
				}else{
					ivTouxiang.setImageBitmap(ImageFetcher.getSmallBitmapDependWidth(f.getAbsolutePath(), 0));
				}
				
			}
		}
		return convertView;
	}
	
	/**
	 * 更新列表数据并刷新UI
	 * */
	public void updataListView(List data) {  
		// Swaps the list reference. notifyDataSetChanged makes the ListView query counts and rows
		// again.
		this.data = data;
        notifyDataSetChanged();  
    }  
	
}
