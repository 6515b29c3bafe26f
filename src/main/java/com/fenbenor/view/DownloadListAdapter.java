/*
 * Shows DownloadInfo entries as rows with music and singer names and up to two download-progress
 * areas, one for IsVibrate "0" and one for "1". Progress is not kept in the adapter. For each row,
 * getView opens two SharedPreferences files named from the music ID and reads their "max" and
 * "seek" longs. An area appears only when its file has a positive max and the item's IsVibrate
 * matches. It then fills a progress bar and percentage text and wires a resume button that starts
 * a MusicDownLoadThread with a TempInfo describing the item. Cons.downloadingList decides whether
 * that button is made visible.
 */
package com.fenbenor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.DownloadInfo;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.MusicDownLoadThread;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.util.List;

public class DownloadListAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Reassigned on every getView call, so the values belong to the row most recently bound.
	 */
	private SharedPreferences sp1;
	private SharedPreferences sp2;
	List data;
	/**
	 * Handed to each download thread through TempInfo.handler.
	 */
	Handler mHandler;
	public DownloadListAdapter(List data, Context context, Handler handler) {
		super();
		this.data = data;
		mContext = context;
		mHandler=handler;
	}

	@Override
	public int getCount() {
		return data.size();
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
		// A new row is inflated on each call, and every resource ID is resolved by name in the app
		// package.
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		final View itemView = layoutInflater.inflate(FenbeNorInterface.getInstance()
				.getAppContext().getResources()
				.getIdentifier("cm_ck_download_listview_item", "layout",
						FenbeNorInterface.getInstance().getAppContext().getPackageName()), null);
		TextView  tvMusicName= (TextView) itemView.findViewById(FenbeNorInterface
				.getInstance().getAppContext().getResources()
				.getIdentifier("tvMusicName", "id", FenbeNorInterface
						.getInstance().getAppContext().getPackageName()));
		tvMusicName.setText(((DownloadInfo) data.get(position)).getMusicName());

		TextView  tvSingerName= (TextView) itemView.findViewById(FenbeNorInterface
				.getInstance().getAppContext().getResources()
				.getIdentifier("tvSingerName", "id", FenbeNorInterface
						.getInstance().getAppContext().getPackageName()));
		tvSingerName.setText(((DownloadInfo) data.get(position)).getSingerName());
		
		/*
		 * 用于显示文件下载的进度条，其中bararea1对应getIsVibrate为"0"的下载，bararea2对应getIsVibrate为"1"的下载
		 * 仅在对应记录的max大于0时显示，否则设为GONE
		 * */
		final RelativeLayout bararea1 = (RelativeLayout) itemView
				.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources()
						.getIdentifier("bararea1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		
		bararea1.setTag(position);
		
		final RelativeLayout bararea2 = (RelativeLayout) itemView
				.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources()
						.getIdentifier("bararea2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		
		bararea2.setTag(position);
				
		// The file name is the music ID plus "012530" for the IsVibrate "0" download and plus
		// "112530" for "1". For example, ID "m7" reads "m7012530" and "m7112530".
		sp1 = FenbeNorInterface.getInstance()
				.getAppContext()
				.getSharedPreferences(
						((DownloadInfo) data.get(position)).getMusicID()
						+ "012530", Context.MODE_PRIVATE);
		sp2 = FenbeNorInterface.getInstance()
				.getAppContext()
				.getSharedPreferences(
						((DownloadInfo) data.get(position)).getMusicID()
						+ "112530", Context.MODE_PRIVATE);
		// getLong returns 0 for a missing key, so an item with no stored size hides both areas.
		// IsVibrate must be non-null here. Because it can equal only one of "0" or "1", at most
		// one area shows per row.
		if(sp1.getLong("max", 0)>0&&((DownloadInfo) data.get(position)).getIsVibrate().equals("0")){
			bararea1.setVisibility(View.VISIBLE);
		}else{
			bararea1.setVisibility(View.GONE);
		}
		
		if(sp2.getLong("max", 0)>0&&((DownloadInfo) data.get(position)).getIsVibrate().equals("1")){
			bararea2.setVisibility(View.VISIBLE);
		}else{
			bararea2.setVisibility(View.GONE);
		}
		
		// These views are looked up only when area 1 is showing.
		if(bararea1.getVisibility()==View.VISIBLE){
			ProgressBar progressBar1 = (ProgressBar) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progressBar1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));

			TextView progressTextView = (TextView) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadtext1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView progressPencentage = (TextView) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progresstext1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			final Button downLoadGoOn = (Button) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadgoon1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			// The stored longs are narrowed to int for the ProgressBar.
			int max1 = (int) sp1.getLong("max", 0);
			int currentSeek = (int) sp1.getLong("seek", 0);
			progressBar1.setMax(max1);
			progressBar1.setProgress(currentSeek);
			// Reaching here means max1 > 0, so a seek at or past max counts as complete. For
			// example, a seek of 10000 of 10000 shows 完成 and 100%.
			if (currentSeek >= max1) {
				progressTextView.setText("完成");
				progressPencentage.setText("100%");
			} else if (currentSeek > 0 && max1 > 0) {
				// Integer percentage, e.g. a seek of 2500 of 10000 gives 25%.
				progressPencentage.setText((long) currentSeek * 100 / max1 + "%");
			} else {
				// A seek of 0 shows 0%.
				progressPencentage.setText("0%");
			}
			
			
			downLoadGoOn.setTag(position);
			// The click handler reads data.get(position) at click time, so after updataListView it
			// uses whichever item now sits at that index. isVibrate false pairs this button with
			// area 1. isWAP is true when the network mode equals "CMWAP", ignoring case. The
			// position is passed as a string.
			downLoadGoOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TempInfo info = new TempInfo();
					info.handler = mHandler;
					info.musicID = ((DownloadInfo) data.get(position)).getMusicID();
					info.musicName = ((DownloadInfo) data.get(position))
							.getMusicName();
					info.singerName = ((DownloadInfo) data.get(position))
							.getSingerName();
					info.isVibrate = false;
					info.isWAP = GetAppInfoInterface.getNetMode(
							FenbeNorInterface.getInstance().getAppContext()).equalsIgnoreCase(
							"CMWAP");
					info.url = ((DownloadInfo) data.get(position)).getURL();
					info.position = position + "";
					new MusicDownLoadThread(info).start();
				}
			});
			// The key is the music ID joined to IsVibrate, for example "m70". The button is shown
			// only when that key is absent, and otherwise keeps the visibility the layout gives
			// it.
			if(!Cons.downloadingList.contains(((DownloadInfo) data.get(position)).getMusicID()+((DownloadInfo) data.get(position)).getIsVibrate())){
				downLoadGoOn.setVisibility(Button.VISIBLE);
			}
		}

	

		// Mirrors area 1 using the sp2 values and the views suffixed 2.
		if(bararea2.getVisibility()==View.VISIBLE){
			ProgressBar progressBar2 = (ProgressBar) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progressBar2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));

			TextView progressTextView = (TextView) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadtext2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView progressPencentage = (TextView) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progresstext2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			final Button downLoadGoOn = (Button) itemView
					.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadgoon2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			int max2 = (int) sp2.getLong("max", 0);
			int currentSeek = (int) sp2.getLong("seek", 0);
			progressBar2.setMax(max2);
			progressBar2.setProgress(currentSeek);
			// With max2 > 0 guaranteed here, seek 5000 of max 5000 shows 完成 and 100%.
			if (currentSeek >= max2) {
				progressTextView.setText("完成");
				progressPencentage.setText("100%");
			} else if (currentSeek > 0 && max2 > 0) {
				// The long cast keeps seek times 100 from overflowing int. For example, a seek of
				// 30,000,000 times 100 is 3,000,000,000, past the int limit, yet still gives the
				// right percentage.
				progressPencentage.setText((long) currentSeek * 100 / max2 + "%");
			} else {
				progressPencentage.setText("0%");
			}
			
			
			downLoadGoOn.setTag(position);
			downLoadGoOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TempInfo info = new TempInfo();
					info.handler = mHandler;
					info.musicID = ((DownloadInfo) data.get(position)).getMusicID();
					info.musicName = ((DownloadInfo) data.get(position))
							.getMusicName();
					info.singerName = ((DownloadInfo) data.get(position))
							.getSingerName();
					// true pairs this button with area 2 and the "112530" preference file.
					info.isVibrate = true;
					info.isWAP = GetAppInfoInterface.getNetMode(
							FenbeNorInterface.getInstance().getAppContext()).equalsIgnoreCase(
							"CMWAP");
					info.url = ((DownloadInfo) data.get(position)).getURL();
					info.position = position + "";
					new MusicDownLoadThread(info).start();
				}
			});
			// Same check as area 1, with IsVibrate "1" forming a key such as "m71".
			if(!Cons.downloadingList.contains(((DownloadInfo) data.get(position)).getMusicID()+((DownloadInfo) data.get(position)).getIsVibrate())){
				downLoadGoOn.setVisibility(Button.VISIBLE);
			}
		}
		return itemView;
	}
	
	/**
	 * 更新列表数据并刷新UI
	 * */
	public void updataListView(List data) {  
		// Replaces the list reference. notifyDataSetChanged then makes the ListView rebind its
		// rows.
		this.data = data;
        notifyDataSetChanged();  
    }  

}
