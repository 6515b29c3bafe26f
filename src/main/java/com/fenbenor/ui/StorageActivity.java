/*
 * Shows the user's stored ringtones, or a button to open the ringtone service when it is not yet
 * open. onCreate shows a progress panel and makes one request through GetDataUtils, passing the
 * handler: either for the stored list or for whether the service is open. Each reply code the
 * handler knows ends in refresh(). refresh() picks between the list and the open button from the
 * static flag Cons.isOpenStorage. setAdapter() then shows either a StorageAdapter over
 * Cons.storageArrayList or a placeholder row whose tap repeats the list request.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.GetDataUtils;
import com.fenbenor.utils.Utils;
import com.fenbenor.view.StorageAdapter;

import java.util.ArrayList;

public class StorageActivity extends Activity{

	ImageButton mImageButtonGetMore ;
	/**
	 * Nothing in this class changes page, so the footer test in setAdapter always compares the
	 * list size against one page of Cons.PERPAGE.
	 */
	int page = 1 ;
	Button mCheckButton ;
	ListView mListView ;
	RelativeLayout mProgressBarLab ;
	StorageAdapter adapter ;
    private View mFooterView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Layout and view ids are looked up by name at runtime, so nothing flags a renamed
		// resource at compile time.
		setContentView(getResources().getIdentifier("cm_ck_music_lib_list", "layout", getPackageName()));
		mListView = (ListView) findViewById(getResources().getIdentifier("cm_ck_storage_listView", "id", getPackageName())) ;
		mCheckButton = (Button) findViewById(getResources().getIdentifier("check_button", "id", getPackageName())) ;
		mProgressBarLab = (RelativeLayout) findViewById(getResources().getIdentifier("cm_ck_music_progressBarLab", "id", getPackageName())) ;
		// The progress panel stays visible until the first handled message calls refresh(), which
		// hides it in both branches.
		mProgressBarLab.setVisibility(View.VISIBLE) ;

        // The footer is inflated once and kept, so setAdapter can remove and re-add the same view
        // object.
        mFooterView = LayoutInflater.from(this).inflate(getResources().getIdentifier("cm_ck_list_item_lastone", "layout", getPackageName()), null);
        mImageButtonGetMore = (ImageButton) mFooterView.findViewById(getResources().getIdentifier("cm_ck_last_one_button", "id", getPackageName()));
		if (Cons.isOpenStorage) {
			
			TempInfo info = new TempInfo() ;
			info.handler = handler ;
			GetDataUtils.getInstance().getBoxStorage(info);
		}else {
			GetDataUtils.getInstance().getQueryOpenCheck(handler);
		}
		
		mCheckButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showStorageDialog();
			}
		});
	}
	
	/*
	 * 确认开通彩铃的弹框
	 */
	final void showStorageDialog(){
		// getParent() returns the embedding activity and is null when this activity runs on its
		// own.
		new AlertDialog.Builder(getParent())
		.setTitle("友情提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("您尚未开通彩铃，开通彩铃需要付费" + Float.parseFloat(Cons.Storage_PRICE) / 100 +"元/月，您确定要开通吗？")
		.setPositiveButton("确定",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
				 GetDataUtils.getInstance().getOpenStorage(handler);
				 // The button stays hidden and progress shows until the reply arrives; code 8 then
				 // sets the open flag.
				 mCheckButton.setVisibility(Button.GONE) ;
				 mProgressBarLab.setVisibility(View.VISIBLE) ;
				}
		})
		.setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						dialog.dismiss() ;
					}
		}).create().show() ;
		
	}
	
	public void refresh() {
		// 根据情况刷新界面
		if (Cons.isOpenStorage) {
			mProgressBarLab.setVisibility(View.GONE);
			mCheckButton.setVisibility(View.GONE) ;
			mListView.setVisibility(View.VISIBLE);
			// The adapter is rebuilt when there is none or the list is empty, so an empty result
			// gets the placeholder; otherwise the existing adapter is only notified.
			if (adapter == null
					|| Cons.storageArrayList == null
					|| Cons.storageArrayList.size() <= 0)
				setAdapter();
			else
				adapter.notifyDataSetChanged();
		} else {
			mProgressBarLab.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mCheckButton.setVisibility(View.VISIBLE) ;
		}

	}

	public void setAdapter() {

		if (Cons.storageArrayList != null && Cons.storageArrayList.size() > 0) {
			adapter = new StorageAdapter(Cons.storageArrayList, this, handler) ;
			// 最后一行按钮
			// An earlier adapter's footer is taken off first, so it is never added twice.
			mListView.removeFooterView(mFooterView);
			// The "get more" footer appears only when a full page came back; with PERPAGE at 10,
			// ten items show it and nine do not. It is added before setAdapter, which older
			// ListView versions require.
			if (Cons.storageArrayList.size() >= page * Cons.PERPAGE)
				mListView.addFooterView(mFooterView);
			mListView.setAdapter(adapter);
			// Drops the placeholder's reload listener.
			mListView.setOnItemClickListener(null);
		} else {
			// The placeholder maps the "title2" key of each map from Utils.getDefaultData() onto
			// the "defaulttext" view.
			String[] data = { "title2" };

			int[] res = { getResources().getIdentifier("defaulttext",
					"id", getPackageName()) };
			ArrayList defaultlist = Utils
					.getDefaultData();

			// The list no longer shows the old adapter, so the next tones get a new one.
			adapter = null;
			mListView.setAdapter(new SimpleAdapter(this, defaultlist,
					getResources().getIdentifier(
							"cm_ck_default_listview_item", "layout", getPackageName()), data,
					res));
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent,
						View view, int arg2, long arg3) {
					Log.e("oooo", "刷新");
					mListView.setVisibility(View.GONE);
					mProgressBarLab
							.setVisibility(View.VISIBLE);

					TempInfo info = new TempInfo() ;
					info.handler = handler ;
					GetDataUtils.getInstance().getBoxStorage(info);
				}
			});
		}

	}
	
	
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may change views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every handled code ends in refresh(); code 10 also shows msg.obj as a toast.
			switch (msg.what) {
			case 101:
				refresh();
				break;
			case 124:
				refresh();
				break;
			// 开通彩铃返回
			case 8:
				// After opening, refresh() takes the list branch, but with no tones loaded yet
				// setAdapter shows the placeholder.
				Cons.isOpenStorage = true;
				Toast.makeText(StorageActivity.this, "成功开通彩铃功能。",
						Toast.LENGTH_SHORT).show();
				refresh();
				break ;
			case 500:
				// msg.obj is cast to String, so any other object type throws ClassCastException.
				String resMsg = (String) msg.obj;
				Log.e("oooo", "resMsg------>" + resMsg);
				Toast.makeText(StorageActivity.this, resMsg, Toast.LENGTH_SHORT)
						.show();
				refresh();
				break;
			case 10:
				Toast.makeText(StorageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				refresh();
				break;
			case 900:
				Toast.makeText(StorageActivity.this, "网络错误，请检查网络设置。",
						Toast.LENGTH_SHORT).show();
				refresh();
				break;
			}
			
		}
	};
}
