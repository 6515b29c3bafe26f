/*
 * Lists the .mp3 files found in two local directories, the full-song path and the ringtone path
 * from Cons, and shows them through MusicLibAdapter. When neither directory yields a file, it
 * shows the default rows from Utils.getDefaultData instead, and tapping any of those rows scans
 * again. refresh runs on every onResume, rebuilds the shared lists field and then picks the
 * adapter. The progress overlay is shown in onCreate and hidden once a scan finishes.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.fenbenor.utils.Cons;
import com.fenbenor.utils.Utils;
import com.fenbenor.view.MusicLibAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类名称：MusicActivity
 * 类描述：用来展示本地自定义铃声界面
 */
public class MusicActivity extends Activity{

	/**
	 * Shared list of row maps with the keys name, path, type and isShowBottom; refresh empties and
	 * refills this same object, and MusicLibAdapter is built from it.
	 */
	public ArrayList lists =new ArrayList();
	RelativeLayout mProgressBarLab;
	ListView mListView;
	Button mCheckButton;
	MusicLibAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("cm_ck_music_lib_list", "layout", getPackageName()));
		mListView = (ListView) findViewById(getResources().getIdentifier("cm_ck_storage_listView", "id", getPackageName()));
		mCheckButton = (Button) findViewById(getResources().getIdentifier("check_button", "id", getPackageName()));
		mProgressBarLab = (RelativeLayout)this.findViewById(getResources().getIdentifier("cm_ck_music_progressBarLab", "id", getPackageName()));
		mProgressBarLab.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh(){
		// Clearing first keeps repeated onResume calls from adding the same files twice.
		lists.clear();
		File file_music = new File(Cons.LOACL_MUSIC_PATH);
		File file_vibrate = new File(Cons.LOACL_VIBRATE_PATH);
		//获取全曲目录下的文件
		File[] musicFiles = file_music.exists() ? file_music.listFiles() : null;
		if(musicFiles != null){
			for(File f : musicFiles){
				// The suffix test is case-sensitive, so a file named "A.MP3" is not listed.
				if(f.getName().endsWith(".mp3")){
					HashMap map = new HashMap();
					map.put("name", f.getName());
					map.put("path", f.getAbsolutePath());
					// The type value records which of the two directories the file came from.
					map.put("type", "全曲");
					map.put("isShowBottom", "0");
					lists.add(map);
				}
			}
		}
		
		//获取振铃目录下的文件
		File[] vibrateFiles = file_vibrate.exists() ? file_vibrate.listFiles() : null;
		if(vibrateFiles != null){
			for(File f : vibrateFiles){
				if(f.getName().endsWith(".mp3")){
					HashMap map = new HashMap();
					map.put("name", f.getName());
					map.put("path", f.getAbsolutePath());
					map.put("type", "振铃");
					map.put("isShowBottom", "0");
					lists.add(map);
				}
			}
		}
		
		if(mProgressBarLab!=null){
			mProgressBarLab.setVisibility(View.GONE);
		}
		// Reusing the adapter is only possible while one exists and rows were found. For example,
		// the first resume with 3 files builds the adapter, a later resume with 5 files only
		// notifies it, and a resume with 0 files falls through to the default list.
		if(adapter!=null && lists!=null && lists.size()>0){
			//刷新
			adapter.notifyDataSetChanged();
		}else{
			//设置listView的adapter
			setAdapter();
		}
	}

	/**
	 * 有数据时显示本地铃声列表，否则显示默认列表，点击可重新刷新
	 */
	public void setAdapter(){
		// A new MusicLibAdapter is built whenever rows exist but no adapter does, as on the first
		// scan or after the default list was shown.
		if(lists!=null && lists.size()>0){
			adapter =new MusicLibAdapter(MusicActivity.this,lists);
			mListView.setAdapter(adapter);
		}else{
			// Each default row's "title" value is bound to the view whose id is named defaulttext.
			String[]from={"title"};
			int[]to={getResources().getIdentifier("defaulttext", "id", getPackageName())};
			ArrayList data = Utils.getDefaultData();
			// The list no longer shows the old adapter, so the next files get a new one.
			adapter = null;
			mListView.setAdapter(new SimpleAdapter(MusicActivity.this,
					data,getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()),from,to));
			// Tapping a default row shows the overlay again and rescans, so files added later can
			// appear without leaving the screen.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Log.e("oooo", "刷新");
					if(mProgressBarLab!=null){
						mProgressBarLab.setVisibility(View.VISIBLE);
					}
					refresh();
				}
			});
		}
	}
	
	
}
