/*
 * Lists the downloads from Utils.getDownloadList and falls back to a default list when there are
 * none. A Timer posts message -1 to the handler every two seconds, and the handler redraws the
 * items it already holds. Other codes, from anything given the handler (the adapter receives it),
 * show toasts, refresh rows or reload the list. onResume reloads, and onDestroy cancels the timer.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenbenor.utils.Utils;
import com.fenbenor.view.DownloadListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadMusicActivity extends Activity {
	ListView downloadList;
	DownloadListAdapter adapter;
	private final Timer timer = new Timer();
	private TimerTask task;
	ArrayList downloadItems = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getResources().getIdentifier("cm_ck_download_view", "layout", getPackageName()));
		downloadList=(ListView) findViewById(getResources().getIdentifier("cm_ck_downloadlist", "id", getPackageName()));
		
		// The task runs on the timer's own thread, so it only posts a message; the handler field
		// was set by its initializer before onCreate ran.
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		};
		
		// The first tick comes after 2000 ms and the next ones every 2000 ms until onDestroy
		// cancels the timer.
		timer.schedule(task, 2000, 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resetList();
		// A live adapter is refilled in place; otherwise, on a first visit or with an empty list,
		// setAdapter chooses the adapter anew.
		if(downloadItems!=null&&downloadItems.size()>0&&adapter!=null){
			adapter.updataListView(downloadItems);
		}else{
			setAdapter();
		}
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views and show toasts.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				adapter.notifyDataSetChanged();
				break;
			case 800:
				Toast.makeText(DownloadMusicActivity.this, "文件正在下载中，操作失败。", Toast.LENGTH_SHORT).show();
				break;
			case 202:
				// Code 202 expects the conflicting path as a String in obj.
				String path = (String) msg.obj;
				Toast.makeText(DownloadMusicActivity.this, "在路径"+ path +"已有同名曲目。", Toast.LENGTH_SHORT).show();
				break;
			case 201:
	    		  Toast.makeText(DownloadMusicActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
	    		  break;
	    	 case 900:
	    		 Toast.makeText(DownloadMusicActivity.this, "网络错误，请检查网络设置。", Toast.LENGTH_SHORT).show();
	    		  break;
			case 301:
				// Code 301 reloads from Utils, unlike -1, which only redraws the items already
				// held.
				resetList();
				if(downloadItems!=null&&downloadItems.size()>0&&adapter!=null){
					adapter.updataListView(downloadItems);
				}else{
					setAdapter();
				}
				
	            break;
			case -1:
				// While the default list is shown, adapter is null, so ticks do nothing; new
				// downloads appear only after a 301, onResume or a tap on a default row.
				if (downloadItems != null && downloadItems.size() > 0&&adapter!=null)
					adapter.updataListView(downloadItems);
				break;
			default : break;
			}
			
		}
	};
	
	public void resetList(){
		downloadItems= Utils.getDownloadList();
	}
	
	public void setAdapter(){
		// A non-empty list gets a DownloadListAdapter that receives the handler.
		if(downloadItems != null&&downloadItems.size()>0){
			adapter = new DownloadListAdapter(downloadItems,DownloadMusicActivity.this,handler);
	        downloadList.setAdapter(adapter);
		}else{
			
			//自定义列表
			
		    String[] from = {"title"};
		 
		    // Each default row's "title" value goes into the view with id defaulttext.
		    int[] to = {getResources().getIdentifier("defaulttext","id",getPackageName())};
		       
		    ArrayList defaultList = Utils.getDefaultData();
		     
		    // This adapter is local and is not stored in the adapter field. The field is cleared,
		    // since the list no longer shows it, so the next downloads get a new one.
		    this.adapter = null;
		    SimpleAdapter adapter = new SimpleAdapter(this, defaultList,getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()) , from, to);
		     
		    downloadList.setAdapter(adapter);
		    
		    // Tapping a default row reloads and calls setAdapter again, which switches to the
		    // download adapter once items exist.
		    downloadList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    {

		     @Override
		     public void onItemClick(AdapterView<?> arg0, View arg1,
		       int arg2, long arg3) {
		      Log.e("oooo", "刷新");
		    	resetList();
			    setAdapter();
		     }
		    });
			
		}
		
	}
	
	
}
