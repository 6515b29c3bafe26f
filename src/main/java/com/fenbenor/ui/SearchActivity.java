/*
 * Shows music search results for a keyword, loading them page by page through GetDataUtils into
 * the shared list Cons.searchMusicArrayList and reacting to the codes posted to its handler.
 * onCreate binds the views, requests page 1 and wires a new search, back and the footer's
 * load-more button. The handler's code 2 runs refresh, which rebuilds the list through setAdapter
 * or only notifies the existing adapter. The page counter and the isFinishedLoadingNextPage gate
 * are shared by the footer button, the scroll listener and the failure path. Other codes show
 * toasts, open price dialogs or start PlayerActivity.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.GetDataUtils;
import com.fenbenor.utils.Utils;
import com.fenbenor.view.MyMusicSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends Activity{

	EditText mSearchText;
	ImageButton mSearchButton;
	Button mSearchBack;
	ListView mListView;
	RelativeLayout mProgressBarLab;
	MyMusicSimpleAdapter adapter;
	View mFooterView;
	ImageButton mImageButtonGetMore;
	String searchName;
	/**
	 * Last requested page, starting at 1. It is raised before a next-page request, stepped back by
	 * nextPageFailed, and reset to 1 on each new search.
	 */
	int page=1;
	/**
	 * mLastItem and mTotalItem are written by onScroll and read in onScrollStateChanged. The total
	 * counts the footer too, so 20 rows plus the footer give 21, and the bottom is reached at last
	 * visible position 20.
	 */
	int mLastItem;
	int mTotalItem;
	/**
	 * Gates paging so only one next-page request runs at a time. It is cleared when a request
	 * starts and set again by message 2, at the page cap, and when the
	 * request fails (900, 500).
	 */
	boolean isFinishedLoadingNextPage=true;
	/**
	 * Holds the most recent price dialog built by the three show methods.
	 */
	AlertDialog alertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every layout, id, drawable and anim is looked up by name at runtime, so each name must
		// exist in this package's resources.
		setContentView(getResources().getIdentifier("cm_ck_search_list", "layout", getPackageName()));
		mSearchText=(EditText) findViewById(getResources().getIdentifier("edt_operator_name", "id", getPackageName()));
		mSearchButton=(ImageButton) findViewById(getResources().getIdentifier("search_button", "id", getPackageName()));
		mSearchBack=(Button) findViewById(getResources().getIdentifier("search_back", "id", getPackageName()));
		mListView=(ListView) findViewById(getResources().getIdentifier("cm_ck_recommend_listview", "id", getPackageName()));
		mProgressBarLab=(RelativeLayout)findViewById(getResources().getIdentifier("cm_ck_recommend_progressBarLab", "id", getPackageName()));
		// The progress panel stays up until refresh hides it on the first reply.
		mProgressBarLab.setVisibility(View.VISIBLE);
		// The footer is inflated once and reused. setAdapter adds or removes it, and paging
		// removes it at the page cap.
		mFooterView=LayoutInflater.from(SearchActivity.this).inflate(getResources().getIdentifier("cm_ck_list_item_lastone", "layout", getPackageName()), null);
		mImageButtonGetMore=(ImageButton)mFooterView.findViewById(getResources().getIdentifier("cm_ck_last_one_button", "id", getPackageName()));
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
		}
		// The caller must supply this extra, since its length is read a few lines below.
		searchName=getIntent().getStringExtra("searchEditText");
		mSearchButton.setVisibility(View.VISIBLE);
		mSearchText.setText(searchName);
		mSearchText.setTextSize(14);
		mSearchText.setSelection(searchName.length()); //将光标移至文字末尾
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name=mSearchText.getText().toString().trim();
				// Input that is empty after trimming gets a toast and no request.
				if(name.replace(" ", "").length()>0){
					mProgressBarLab.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					searchName=name;
					// Dropping the adapter makes the next refresh go through setAdapter, which
					// builds a fresh adapter and decides the footer again for page 1.
					adapter=null;
					page=1;
					GetDataUtils.getInstance().getMusicByKeyList(handler, searchName, 1, Cons.searchMusicArrayList);
				}else{
					Toast.makeText(SearchActivity.this, "请输入关键字！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mSearchBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		page=1;
		// First request, for page 1 of the keyword from the intent. The handler treats code 2 as
		// its reply and 900, 100 or 500 as failure.
		GetDataUtils.getInstance().getMusicByKeyList(handler, searchName, 1, Cons.searchMusicArrayList);
		
		mImageButtonGetMore.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				// If a request is already running, taps do nothing until the gate reopens.
				if (isFinishedLoadingNextPage){
					isFinishedLoadingNextPage = false;
					mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));
					Animation operatingAnim = AnimationUtils.loadAnimation(SearchActivity.this,getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()) );
					LinearInterpolator lin = new LinearInterpolator();
					operatingAnim.setInterpolator(lin);
					mImageButtonGetMore.startAnimation(operatingAnim);
					// At Cons.SEARCHMUSIC_MAX_PAGE the footer is removed and the gate reopens, so
					// a later try or a new search is not blocked.
					if(page<Cons.SEARCHMUSIC_MAX_PAGE){
						page++;
						GetDataUtils.getInstance().getMusicByKeyList(handler, searchName, page, Cons.searchMusicArrayList);
					}else{
						mListView.removeFooterView(mFooterView);
						Toast.makeText(SearchActivity.this, "好像没有更多的内容了.",Toast.LENGTH_SHORT).show();
						mImageButtonGetMore.clearAnimation();
						mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
						isFinishedLoadingNextPage = true;
					}
					
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the list and hides the progress panel. It takes the setAdapter path when there is no
	 * adapter or the shared list is null or empty. Otherwise only notifyDataSetChanged runs, so
	 * rows added by a next page appear without rebuilding the adapter or the footer.
	 */
	public void refresh(){
		mListView.setVisibility(View.VISIBLE);
		mProgressBarLab.setVisibility(View.GONE);
		if(adapter==null||Cons.searchMusicArrayList==null||Cons.searchMusicArrayList.size()<=0){
			setAdapter();
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * With data, it binds MyMusicSimpleAdapter to the shared list and passes it the handler.
	 * Without data, it shows a placeholder list whose row tap retries the search.
	 */
	public void setAdapter(){
		if(Cons.searchMusicArrayList!=null&&Cons.searchMusicArrayList.size()>0){
			adapter=new MyMusicSimpleAdapter(Cons.searchMusicArrayList, SearchActivity.this, handler);
			// The footer is shown only when the last page came back full. For example, with
			// PERPAGE of 20 on page 2, 40 or more rows show it and 35 do not. An earlier search's
			// footer is taken off first, so it is never added twice.
			mListView.removeFooterView(mFooterView);
			if(Cons.searchMusicArrayList.size()>=page*Cons.PERPAGE){
				mListView.addFooterView(mFooterView);
			}
			mListView.setAdapter(adapter);
			// Drops the placeholder's retry listener; rows and footer have their own buttons.
			mListView.setOnItemClickListener(null);
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// A scroll state of 0 is idle, so paging starts only when scrolling stops with
					// the last item in view. The steps that follow are the same as for the footer
					// button.
					if (isFinishedLoadingNextPage && mLastItem + 1 == mTotalItem && scrollState == 0) {
						isFinishedLoadingNextPage =  false;
						mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));
						Animation operatingAnim = AnimationUtils.loadAnimation(SearchActivity.this,getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()) );
						LinearInterpolator lin = new LinearInterpolator();
						operatingAnim.setInterpolator(lin);
						mImageButtonGetMore.startAnimation(operatingAnim);
						if(page<Cons.SEARCHMUSIC_MAX_PAGE){
							page++;
							GetDataUtils.getInstance().getMusicByKeyList(handler, searchName, page, Cons.searchMusicArrayList);
						}else{
							mListView.removeFooterView(mFooterView);
							Toast.makeText(SearchActivity.this, "好像没有更多的内容了.",Toast.LENGTH_SHORT).show();
							mImageButtonGetMore.clearAnimation();
							mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
							isFinishedLoadingNextPage = true;
						}
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Only caches the positions; paging itself waits for the idle state above.
					mLastItem = view.getLastVisiblePosition();
			        mTotalItem = totalItemCount;
				}
			});
		}else{
			// The placeholder rows come from Utils.getDefaultData, with each row's "title" value
			// shown in the defaulttext view.
			String[] from={"title"};
			int[] to = {getResources().getIdentifier("defaulttext", "id", getPackageName())};
			ArrayList<HashMap<String, String>> listItem=Utils.getDefaultData();
			SimpleAdapter mSimpleAdapter = new SimpleAdapter(SearchActivity.this,listItem,
					getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()),
					from,to);
			mListView.setAdapter(mSimpleAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The typed text is only checked for being blank. The retry still searches the
					// stored searchName from page 1.
					String name=mSearchText.getText().toString().trim();
					if(name.replace(" ", "").length()>0){
						Log.e("oooo", "刷新");
						mListView.setVisibility(View.GONE);
						mProgressBarLab.setVisibility(View.VISIBLE);
						page=1;
						GetDataUtils.getInstance().getMusicByKeyList(handler, searchName, 1, Cons.searchMusicArrayList);
					}else{
						Toast.makeText(SearchActivity.this, "未输入关键字，无法搜索!", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/** A failed next page (900, 500) can be asked for again: its page is stepped back. */
	private void nextPageFailed() {
		// When a first-page request fails the gate is already open, so page is left as it is.
		if(!isFinishedLoadingNextPage){ // 下一页加载失败
			page--;
			mImageButtonGetMore.clearAnimation();
			mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
			isFinishedLoadingNextPage = true;
		}
	}
	
	/**
	 * Created in a field initializer while the activity is built, so this Handler is bound to the
	 * main looper. Every code below runs on the UI thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Any page reply reopens paging, also a late one after a new search dropped the
				// adapter; with no request pending there is no running button animation to stop.
				if(!isFinishedLoadingNextPage){
					mImageButtonGetMore.clearAnimation();
					mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
					isFinishedLoadingNextPage =  true;
				}
				refresh();
				break;
				
			case 900:
				// Network failure: a pending next page is rolled back, and refresh shows what is
				// already loaded or the retry placeholder.
				Toast.makeText(SearchActivity.this, "网络错误，请检查网络设置。", Toast.LENGTH_SHORT).show();
				nextPageFailed();
				refresh();
				break;

			case 80:
				// Posted by the ringback confirm button to show progress while the order runs. A
				// later refresh from codes 6, 100 or 500 hides it again.
				mListView.setVisibility(View.GONE);
				mProgressBarLab.setVisibility(View.VISIBLE);
				break;
				
			case 300:
				// Codes 300 and 301 both hand the shared list to the existing adapter, so they
				// need an adapter that setAdapter has already built.
				adapter.updataListView(Cons.searchMusicArrayList);
				break;
				
			case 301:
				adapter.updataListView(Cons.searchMusicArrayList);
				break;
				
			case 200:
				Toast.makeText(SearchActivity.this, "未找到支持的下载方式。", Toast.LENGTH_SHORT).show();
				break;
				
			case 201:
				Toast.makeText(SearchActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
				break; 
				
			case 202:
				// msg.obj carries the path of the file that already exists.
				String filePath=(String)msg.obj;
				Toast.makeText(SearchActivity.this, "在路径"+filePath+"已有同名曲目。", Toast.LENGTH_SHORT).show();
				break;
				
			case 100: // 彩铃订购被拒 (301001)
			case 500:			
				// Codes 100 and 500 share this branch and read msg.obj as the server's message
				// string.
				String resMsg=(String)msg.obj;
				Log.e("oooo", "resMsg------>"+resMsg);
				Toast.makeText(SearchActivity.this, "服务器返回错误:"+resMsg, Toast.LENGTH_SHORT).show();
				nextPageFailed();
				refresh();
				break;
				
			case 6:
				Toast.makeText(SearchActivity.this, "订购成功", Toast.LENGTH_SHORT).show();
				refresh();
				break;
				
			case 800:
				Toast.makeText(SearchActivity.this, "文件正在下载中，操作失败。", Toast.LENGTH_SHORT).show();
				break;
				
			case 3:
				// msg.obj carries the TempInfo for the song the confirm dialog is about.
				final TempInfo info=(TempInfo)msg.obj;
				showMusicDialog(info);	
				break;
			case 5:
				TempInfo tempInfo=(TempInfo) msg.obj;
				// The player gets the item's storage_url and musicName as the "url" and "title"
				// extras.
				Intent mIntent=new Intent(SearchActivity.this,PlayerActivity.class);
				mIntent.putExtra("url", tempInfo.storage_url);
				mIntent.putExtra("title", tempInfo.musicName);
				startActivity(mIntent);
				break;
				
			case 7:
				Log.e("oooo","what = 7");
				final TempInfo tempInfo1=(TempInfo)msg.obj;
				showVibrateDialog(tempInfo1);	

				break;
			case 70:
				TempInfo crbtInfo=(TempInfo)msg.obj;
				showCRBTDialog(crbtInfo);
				break;
				
			}
		 }
	 };
	 
	 /**
	  * info.price is parsed as an integer for FenbeNorInterface.getMsg and as a float divided by
	  * 100 for display, so "150" shows as 1.5. Confirming calls doCRBTDingGou and then posts code
	  * 80 to switch to the progress panel.
	  */
	 final void showCRBTDialog(final TempInfo info){
			String chargeTypeDesc=FenbeNorInterface.getMsg(Integer.parseInt(info.price), FenbeNorInterface.TYPE_CRBT);
			alertDialog=new AlertDialog.Builder(SearchActivity.this)
			.setTitle("友情提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("订购此彩铃<"+info.musicName+">需要付费"+Float.parseFloat(info.price)/100+"元"+chargeTypeDesc)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GetDataUtils.getInstance().doCRBTDingGou(info);
					Message msg=handler.obtainMessage(80);
					handler.sendMessage(msg);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	 
	 /**
	  * The price comes from bizInfo.getSalePrice() and is scaled by 100 in the same way.
	  * Confirming requests the download URL, then sets "isShowBar1" to "1" on the row at index
	  * info.position, a numeric string, and notifies the adapter.
	  */
	 final void showMusicDialog(final TempInfo info){
			String chargeTypeDesc=FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_MUSIC);
			alertDialog=new AlertDialog.Builder(SearchActivity.this)
			.setTitle("友情提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("下载此单曲<"+info.musicName+">需要付费"+Float.parseFloat(info.bizInfo.getSalePrice())/100+"元"+chargeTypeDesc)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GetDataUtils.getInstance().getMusicUrl(info);
					((HashMap<String, String>)Cons.searchMusicArrayList.get(Integer.parseInt(info.position))).put("isShowBar1", "1");
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	 
	 /**
	  * Works like the song dialog but uses the vibrate charge type, calls getVibrateUrl, and marks
	  * the row with "isShowBar2" instead.
	  */
	 final void showVibrateDialog(final TempInfo info){
			String chargeTypeDesc=FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_VIBRATE);
			alertDialog=new AlertDialog.Builder(SearchActivity.this)
			.setTitle("友情提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("下载此振铃<"+info.musicName+">需要付费"+Float.parseFloat(info.bizInfo.getSalePrice())/100+"元"+chargeTypeDesc)
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GetDataUtils.getInstance().getVibrateUrl(info);
					((HashMap<String, String>)Cons.searchMusicArrayList.get(Integer.parseInt(info.position))).put("isShowBar2", "1");
					adapter.notifyDataSetChanged();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
}
