/*
 * Turns a list of song rows, each a HashMap of string fields, into expandable list items with
 * buttons for full-song download, ring download, opening the player and ordering a ring tone.
 * getView reads each row's fields and two per-song SharedPreferences files holding a stored url
 * plus max and seek progress values, so progress shown on a row comes from those files as well as
 * from the row flags. Clicks either flip a flag in the row map and redraw, start a
 * MusicDownLoadThread, ask GetDataUtils for a policy or price, or post a Message to the Handler
 * given by the screen. The screen swaps in new rows through updataListView so the list redraws.
 */
package com.fenbenor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.ui.PlayerActivity;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.GetDataUtils;
import com.fenbenor.utils.MusicDownLoadThread;
import com.fenbenor.utils.Utils;
import com.cmsc.fenbenor.init.GetAppInfoInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 音乐ListView数据的SimpleAdapter
 */
public class MyMusicSimpleAdapter extends BaseAdapter {
	/**
	 * Every element must be a HashMap, because getView casts each row and reads string values such
	 * as songName, singerName, musicId, price, isShowBottom, isShowBar1 and isShowBar2; any other
	 * element type throws ClassCastException.
	 */
	List data = null;
	Context mContext = null;
	/* /////////////////////////////////////////////////////////////////////////////////////// */
	/* //////////////////程序界面传递来的Handler信息，刷新音乐下载等进度条界面////////////////// */
	/* /////////////////////////////////////////////////////////////////////////////////////// */
	Handler mHandler = null;

	/**
	 * @param data
	 *            数据源
	 * @param context
	 *            界面上下文
	 * @param handler
	 *            程序界面传递来的Handler信息，刷新音乐下载等进度条界面
	 */
	public MyMusicSimpleAdapter(List data, Context context, Handler handler) {
		super();
		// The list is kept by reference, so the isShowBottom flips made by the title click land in
		// the caller's own maps.
		this.data = data;
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list throws here; an empty list gives zero rows, so getView is never called.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the previous row's widgets, so every text, visibility, tag and
		// listener below must be set again on each call, or one row would show another row's
		// state.
		if (convertView == null) {
			// The layout and every view id are found by name with getIdentifier in the host app's
			// package; a missing name gives 0, and the inflate or the later casts then fail.
			convertView = LayoutInflater.from(mContext).inflate(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("cm_ck_music_listview_item", "layout", FenbeNorInterface.getInstance().getAppContext().getPackageName()), null);
		}
		/** 1.基本信息内容，歌名和歌手名 */
		TextView tvMusicName = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("tvMusicName", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		TextView tvSingerName = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("tvSingerName", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		tvMusicName.setText((CharSequence) ((HashMap) data.get(position)).get("songName"));
		tvSingerName.setText((CharSequence) ((HashMap) data.get(position)).get("singerName"));

		// 全曲下载与振铃下载的进度记录
		final SharedPreferences prefs = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences((String) ((HashMap) data.get(position)).get("musicId") + "012530", 0);
		final SharedPreferences prefsv = FenbeNorInterface.getInstance().getAppContext().getSharedPreferences((String) ((HashMap) data.get(position)).get("musicId") + "112530", 0);

		/** 2.第一个分区，点击后显示或隐藏详细信息分区 */
		RelativeLayout RL_title = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("titlearea", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName())); // 第一个分区
		// The row index travels in the view tag, and the click code reads the row back through
		// v.getTag().
		RL_title.setTag(position);
		/** 3.详细信息分区 */
		RelativeLayout RL_BTN = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("rlbtnarea", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName())); // 第二个分区
		RL_BTN.setTag(position);
		/** 4.若该位置 “是否显示底部详细信息” 属性为 “0” ，则第二个详细信息分区设置为隐藏，不显示 */
		if ("0".equals(((HashMap) data.get(position)).get("isShowBottom"))) {
			RL_BTN.setVisibility(View.GONE);
		} else {
			RL_BTN.setVisibility(View.VISIBLE);
		}
		/** 5.设置第一个分区的监听，点击后则显示或隐藏第二个详细信息分区 */
		RL_title.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped inside the row map itself, and the change only appears after
				// notifyDataSetChanged makes the list call getView again. A missing or non-"0"
				// value becomes "0", so the first tap on a row without the key collapses it.
				if ("0".equals((String) ((HashMap) data.get((Integer) v.getTag())).get("isShowBottom"))) {
					((HashMap) data.get((Integer) v.getTag())).put("isShowBottom", "1");
				} else {
					((HashMap) data.get((Integer) v.getTag())).put("isShowBottom", "0");
				}

				notifyDataSetChanged();
			}
		});

		/** 6.音乐全曲下载 */
		ImageButton btnDownLoad = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btqqxz", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		btnDownLoad.setTag(position);
		btnDownLoad.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Scans the local music folder first; an entry counts as already downloaded when
				// it contains songName + "-" + singerName + ".mp3". Example: song "A" by singer
				// "B" matches any entry containing "A-B.mp3".
				ArrayList fileList = Utils.getFiles(new File(Cons.LOACL_MUSIC_PATH).getPath());
				if (fileList != null && fileList.size() > 0) {
					for (int i = 0; i < fileList.size(); i++) {
						Log.e("oooo", "Utils.fileList.get(i) = " + (String) fileList.get(i));

						Log.e("oooo", "singerName = " + (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName"));
						Log.e("oooo", "songName = " + (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName"));
						if (((String) fileList.get(i)).contains((String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName") + "-" + (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName") + ".mp3")) {
							// Message what 202 carries the matching entry to the screen's Handler,
							// and the return skips starting any new download.
							Message message = mHandler.obtainMessage(202, fileList.get(i));
							mHandler.sendMessage(message);
							return;
						}
					}
				}

				// With a stored url starting with "http" the download starts at once on its own
				// thread; otherwise, the default "none" included, getMusicPolicy gets the same
				// info without a url.
				String url = prefs.getString("url", "none");
				if (url.startsWith("http")) {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					String netWork = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					// isVibrate false is what separates a full-song download from the ring
					// download, which sets it true.
					downloadInfo.isVibrate = false;
					downloadInfo.position = v.getTag().toString();
					downloadInfo.url = url;
					// isWAP is true only when getNetMode returns exactly "CMWAP"; any other value,
					// null included, gives false because equals is called on the literal.
					if ("CMWAP".equals(netWork)) {
						downloadInfo.isWAP = true;
					} else {
						downloadInfo.isWAP = false;
					}
					// start, not run, puts the transfer on a new thread, off the UI thread; the
					// thread gets the Handler through downloadInfo.
					MusicDownLoadThread musicDownload = new MusicDownLoadThread(downloadInfo);
					musicDownload.start();
				} else {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					downloadInfo.isVibrate = false;
					downloadInfo.position = v.getTag().toString();
					// 获取下载策略
					GetDataUtils.getInstance().getMusicPolicy(downloadInfo);
				}
			}
		});
		/** 7.打开播放界面 */
		ImageButton btnCMMS = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btclst", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		btnCMMS.setTag(position);
		btnCMMS.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// Only musicID, musicName, isVibrate and position go into the Intent, position
				// being the row index as a String.
				String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
				TempInfo downloadInfo = new TempInfo();
				downloadInfo.handler = mHandler;
				downloadInfo.musicID = musicID;
				downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
				downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
				downloadInfo.isVibrate = false;
				downloadInfo.position = v.getTag().toString();

				Intent intent = new Intent(mContext, PlayerActivity.class);
				intent.putExtra("musicID", downloadInfo.musicID);
				intent.putExtra("musicName", downloadInfo.musicName);
				intent.putExtra("isVibrate", downloadInfo.isVibrate);
				// The cast to Activity means the adapter must be built with an Activity context;
				// any other Context type throws ClassCastException on this tap.
				intent.putExtra("position", downloadInfo.position);
				((Activity) mContext).startActivity(intent);

			}
		});

		/** 8.音乐彩铃订购按钮 */
		ImageButton btnOrder = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btcldg", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		btnOrder.setTag(position);
		btnOrder.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 1.价格为 "-1" 时先查询彩铃价格 */
				if ("-1".equals(((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("price"))) {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					downloadInfo.isVibrate = false;
					downloadInfo.position = v.getTag().toString();
					downloadInfo.price = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("price");
					GetDataUtils.getInstance().getCRBTPrice(downloadInfo);
				}
				/** 2.否则交给界面的Handler处理订购 */
				else {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					downloadInfo.isVibrate = false;
					downloadInfo.position = v.getTag().toString();
					downloadInfo.price = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("price");
					
					// Message what 70 carries the whole TempInfo, price included, as obj to the
					// Handler's thread.
					Message message = mHandler.obtainMessage(70, downloadInfo);
					mHandler.sendMessage(message);
				}
			}
		});

		/** 9.振铃下载 */
		ImageButton btnVibrateDownLoad = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btzldg", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		btnVibrateDownLoad.setTag(position);
		btnVibrateDownLoad.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A hit posts the same what 202 as the full-song button, so a handler of that
				// message can tell the two apart only by the entry in obj.
				ArrayList fileList = Utils.getFiles(new File(Cons.LOACL_VIBRATE_PATH).getPath());
				if (fileList != null && fileList.size() > 0) {
					for (int i = 0; i < fileList.size(); i++) {
						Log.e("oooo", "Utils.fileList.get(i) = " + (String) fileList.get(i));
						// Ring files are matched on "songName-singerName.mp3", the name the download
						// thread gives them, and are searched in the vibrate folder.
						if (((String) fileList.get(i)).contains((String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName") + "-" + (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName") + ".mp3")) {
							Message message = mHandler.obtainMessage(202, fileList.get(i));
							mHandler.sendMessage(message);
							return;
						}
					}
				}

				// Reads the ring preference file, not the full-song one, so the two downloads of a
				// song keep separate urls and progress.
				String url = prefsv.getString("url", "none");
				if (url.startsWith("http")) {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					String netWork = GetAppInfoInterface.getNetMode(FenbeNorInterface.getInstance().getAppContext());
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					// isVibrate true marks this request as the ring download.
					downloadInfo.isVibrate = true;
					downloadInfo.position = v.getTag().toString();
					downloadInfo.url = url;
					if ("CMWAP".equals(netWork)) {
						downloadInfo.isWAP = true;
					} else {
						downloadInfo.isWAP = false;
					}
					MusicDownLoadThread musicDownload = new MusicDownLoadThread(downloadInfo);
					musicDownload.start();
				} else {
					String musicID = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("musicId");
					TempInfo downloadInfo = new TempInfo();
					downloadInfo.handler = mHandler;
					downloadInfo.musicID = musicID;
					downloadInfo.musicName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("songName");
					downloadInfo.singerName = (String) ((HashMap) data.get(Integer.parseInt(v.getTag().toString()))).get("singerName");
					downloadInfo.isVibrate = true;
					downloadInfo.position = v.getTag().toString();
					// Without a stored http url the ring path asks getVibratePolicy instead of
					// getMusicPolicy.
					GetDataUtils.getInstance().getVibratePolicy(downloadInfo);
				}
			}
		});

		/** 10.第一个音乐下载进度条分区 */
		RelativeLayout RL_DOWNLOAD_BAR1 = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("bararea1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		RL_DOWNLOAD_BAR1.setTag(position);
		/** 11.第二个振铃下载进度条分区 */
		RelativeLayout RL_DOWNLOAD_BAR2 = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("bararea2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		RL_DOWNLOAD_BAR2.setTag(position);
		/** 12.下载进度条是否显示 */
		if ("1".equals(((HashMap) data.get(position)).get("isShowBar1")) || prefs.getLong("max", 0) > 0) {
			RL_DOWNLOAD_BAR1.setVisibility(View.VISIBLE);
		} else {
			RL_DOWNLOAD_BAR1.setVisibility(View.GONE);
		}
		// Same rule as above for the ring bar, using isShowBar2 and the ring preference file.
		if ("1".equals(((HashMap) data.get(position)).get("isShowBar2")) || prefsv.getLong("max", 0) > 0) {
			RL_DOWNLOAD_BAR2.setVisibility(View.VISIBLE);
		} else {
			RL_DOWNLOAD_BAR2.setVisibility(View.GONE);
		}
		/** 13.第一个进度条详细状态 */
		if (RL_DOWNLOAD_BAR1.getVisibility() == View.VISIBLE) {
			ProgressBar mProgressBar = (ProgressBar) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progressBar1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView downloadText = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadtext1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView progressText = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progresstext1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			Button btnDownloadCancel = (Button) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadcancel1", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			// 文件大小
			int max = (int) prefs.getLong("max", 0);
			// 下载进度
			int seek = (int) prefs.getLong("seek", 0);

			// The bar takes the stored max and seek directly after the long-to-int casts above;
			// with no record both are 0.
			mProgressBar.setMax(max);
			mProgressBar.setProgress(seek);
			// Zero in either value shows the preparing text and 0%; seek equal to or past max
			// shows the done text and 100% instead of a larger percent.
			if (seek > 0 && max > 0) {
				if (seek >= max) {
					downloadText.setText("完成");
					progressText.setText("100%");
				} else {
					downloadText.setText("全曲下载中...");
					// The (long) cast keeps seek * 100 from overflowing int: seek 30000000 and max
					// 40000000 give 3000000000 / 40000000 = 75%.
					progressText.setText((long) seek * 100 / max + "%");
				}
			} else {
				downloadText.setText("准备中...");
				progressText.setText("0%");
			}
			btnDownloadCancel.setTag(position);
			// The tap calls notifyDataSetChanged, which reruns getView for visible rows with the
			// current row flags and stored progress.
			btnDownloadCancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyDataSetChanged();
				}
			});
		}
		/** 14.第二个进度条详细状态 */
		if (RL_DOWNLOAD_BAR2.getVisibility() == View.VISIBLE) {
			// The ring bar repeats the full-song steps, reading prefsv and showing its own
			// progress text.
			ProgressBar mProgressBar = (ProgressBar) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progressBar2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView downloadText = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadtext2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			TextView progressText = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("progresstext2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			Button btnDownloadCancel = (Button) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("downloadcancel2", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
			// 文件大小
			int max = (int) prefsv.getLong("max", 0);
			// 下载进度
			int seek = (int) prefsv.getLong("seek", 0);

			mProgressBar.setMax(max);
			mProgressBar.setProgress(seek);

			// Same cases as the first bar: zero gives 0%, seek at or past max gives 100%.
			if (seek > 0 && max > 0) {
				if (seek >= max) {
					downloadText.setText("完成");
					progressText.setText("100%");
				} else {
					downloadText.setText("振铃下载中...");
					// Same long arithmetic as the first bar; example seek 500 of max 2000 gives
					// 50000 / 2000 = 25%.
					progressText.setText((long) seek * 100 / max + "%");
				}
			} else {
				downloadText.setText("准备中...");
				progressText.setText("0%");
			}
			btnDownloadCancel.setTag(position);
			// The ring cancel button does the same redraw.
			btnDownloadCancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/**
	 * @param data
	 *            新的数据源，执行ListView刷新
	 */
	public void updataListView(List data) {
		// Replaces the whole list reference and redraws, so the next getView reads only the new
		// rows; flags set in the old maps do not carry over.
		this.data = data;
		notifyDataSetChanged();
	}

}
