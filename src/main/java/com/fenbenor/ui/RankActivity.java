/*
 * Shows a two-level music ranking screen: a list of charts, then a paged list of tracks for the
 * chosen chart, plus a search box that hands its text to SearchActivity. Data arrives
 * asynchronously: GetDataUtils is given the handler and the shared lists in Cons, and it replies
 * with message codes. handleMessage turns those codes into redraws, toasts, paid-order dialogs or
 * a player launch. refresh(int) switches between the two list views and keeps currentLab in step
 * with the one shown. The footer button, the scroll listener and the error path all share the
 * paging state (page, isFinishedLoadingNextPage), and a two-second timer keeps the track rows
 * redrawn while that list is shown.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import java.util.Timer;
import java.util.TimerTask;

public class RankActivity extends Activity {
	/**
	 * The Timer runs on its own thread. Its task only posts messages to the handler, and onDestroy
	 * cancels it.
	 */
	private final Timer timer = new Timer();//定时器
	private TimerTask task; //定时器子线程
	ListView mChartListView;
	ListView mChartMusicListView;
	RelativeLayout mProgressBarLab;
	SimpleAdapter chartListadapter;
	MyMusicSimpleAdapter musicListAdapter;
	AlertDialog alertDialog;
	
	/**
	 * 1 while the chart list is shown and 2 while a chart's tracks are shown. Only refresh(int)
	 * sets it, and the error cases use it to redraw the same view.
	 */
	int currentLab = 1;
	//底部动态加载图标
	View mFooterView;
	ImageButton mImageButtonGetMore;
	/**
	 * False from the moment a next page is requested until reply 1 or an error arrives, so the
	 * footer button and the scroll listener cannot request two pages at once.
	 */
	boolean isFinishedLoadingNextPage = true;
	//页数
	int page =1 ;
	/**
	 * Cleared for the duration of onBackPressed and set again before that method returns.
	 */
	private boolean isOnChick = true;	
	// 当前排行榜编码
	String currentCharCode = "101";
	
	EditText mSearchText;
	ImageButton mSearchButton;
	Button mSearchBack;
	
	/**
	 * Asks the user to confirm a ring-back order. info.price is in hundredths of the displayed
	 * unit, so a price of "250" is shown as 2.5元. Confirming places the order through GetDataUtils
	 * and sends 80. A non-numeric price makes parseInt throw NumberFormatException before any
	 * dialog appears.
	 */
	final void showCRBTDialog(final TempInfo info) {
		String costType = FenbeNorInterface.getMsg(Integer.parseInt(info.price), FenbeNorInterface.TYPE_CRBT);
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("友情提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("订购此彩铃<"+info.musicName+">需要付费"+(Float.parseFloat(info.price)/100)+"元"+costType)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GetDataUtils.getInstance().doCRBTDingGou(info);
				Message message = handler.obtainMessage(80);
				handler.sendMessage(message);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	final void showMusicDialog(final TempInfo info) {
		// Same confirm flow as the ring-back dialog, but for a single-track download, priced from
		// bizInfo.getSalePrice().
		String costType = FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_MUSIC);
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("友情提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("下载此单曲<"+info.musicName+">需要付费"+(Float.parseFloat(info.bizInfo.getSalePrice())/100)+"元"+costType)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GetDataUtils.getInstance().getMusicUrl(info);
				// info.position is parsed as the row index into the shared list. Setting
				// isShowBar1 to "1" makes the adapter show that row's first progress bar, and
				// message 302 sets it back to "0".
				HashMap<String, String> map = Cons.rankMusicArrayList.get(Integer.parseInt(info.position));
				map.put("isShowBar1", "1");
				musicListAdapter.notifyDataSetChanged();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	/**
	 * Same confirm flow again, for a vibrate download, but it raises the row's second bar flag,
	 * isShowBar2.
	 */
	final void showVibrateDialog(final TempInfo info) {
		String costType = FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_VIBRATE);
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("友情提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("下载此振铃<"+info.musicName+">需要付费"+(Float.parseFloat(info.bizInfo.getSalePrice())/100)+"元"+costType)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				GetDataUtils.getInstance().getVibrateUrl(info);
				HashMap<String, String> map = Cons.rankMusicArrayList.get(Integer.parseInt(info.position));
				map.put("isShowBar2", "1");
				musicListAdapter.notifyDataSetChanged();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	/**
	 * 按返回键是处理事件
	 */
	@Override
	public void onBackPressed() {
		
		if (isOnChick) {
			isOnChick = false;
			// From the track list, back returns to the chart list at page 1; from the chart list,
			// it closes the screen. While only the progress bar is visible, neither list is shown
			// and back does nothing.
			if (mChartMusicListView.getVisibility() == View.VISIBLE) {
				page =1;
				refresh();
			} else if (mChartListView.getVisibility() == View.VISIBLE) {
				finish();
			}
			isOnChick = true;
		}
		 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids, drawables and animations are looked up by name at runtime through
		// getIdentifier. That call returns 0 for a name missing from this package's resources.
		setContentView(getResources().getIdentifier("cm_ck_rank_list", "layout", getPackageName()));
		
		//搜索
		mSearchText = (EditText) findViewById(getResources().getIdentifier("edt_operator_name", "id", getPackageName()));
		mSearchButton = (ImageButton) findViewById(getResources().getIdentifier("search_button", "id", getPackageName()));
		mSearchBack = (Button) findViewById(getResources().getIdentifier("search_back", "id", getPackageName()));
		
		// Hides the soft keyboard at start if the input method manager reports itself active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0); 
		}
		
		// Touching the box reveals the search button and shrinks the text, and onResume undoes
		// both. Returning false lets the EditText still handle the touch itself, for focus and the
		// cursor.
		mSearchText.setOnTouchListener(new OnTouchListener() {			
			public boolean onTouch(View v, MotionEvent event) {
				mSearchButton.setVisibility(View.VISIBLE);
				mSearchText.setTextSize(14.0f);
				return false;
			}
		});	
		
		mSearchBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
					onBackPressed();	
				
			}
		});
		
		mSearchButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
					String searchContent = mSearchText.getText().toString().trim();
					// trim strips the outer whitespace and replace drops the inner spaces for this
					// check only. A box of "   " is rejected with a toast, while "a b" is sent as
					// "a b".
					if (searchContent.replace(" ", "").length() > 0 ) {
						Intent intent = new Intent(RankActivity.this,SearchActivity.class);
						intent.putExtra("searchEditText", searchContent);
						startActivity(intent);
					} else {
						Toast.makeText(RankActivity.this, "请输入歌曲名或者歌手名称！", Toast.LENGTH_SHORT).show();
					}
			}
		});
		
		mChartListView = (ListView) findViewById(getResources().getIdentifier("cm_ck_rank_listview", "id", getPackageName()));
		mChartMusicListView = (ListView) findViewById(getResources().getIdentifier("cm_ck_rank_item_listview", "id", getPackageName()));
		mProgressBarLab = (RelativeLayout) findViewById(getResources().getIdentifier("cm_ck_rank_progressBarLab", "id", getPackageName()));
		// Shown until refresh hides it. onResume runs right after onCreate and calls refresh, so
		// the chart list or its placeholder replaces the bar while the fetch is still pending.
		mProgressBarLab.setVisibility(View.VISIBLE);
		
		// This footer holds the load-more button, and it is added to the track list only when a
		// full page has been loaded.
		mFooterView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getResources().getIdentifier("cm_ck_list_item_lastone", "layout", getPackageName()), null);
		mImageButtonGetMore = (ImageButton) mFooterView.findViewById(getResources().getIdentifier("cm_ck_last_one_button", "id", getPackageName()));
		
		//获取排行榜信息
		GetDataUtils.getInstance().getChartList(handler,1);
		mImageButtonGetMore.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
				// Shares its guard and page cap with the scroll listener in setMusicAdapter, so
				// either trigger blocks the other until a reply arrives.
				if (isFinishedLoadingNextPage) {
					isFinishedLoadingNextPage = false;
					mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));
					Animation mRotation = AnimationUtils.loadAnimation(RankActivity.this, getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()));
					mRotation.setInterpolator(new LinearInterpolator());
					mImageButtonGetMore.startAnimation(mRotation);
					
					if (mChartMusicListView.getVisibility() == View.VISIBLE) {
						// With a cap of 5, a tap on page 4 requests page 5. A tap on page 5
						// instead removes the footer, stops the spinner and clears the guard.
						if (page < Cons.RANKMUSIC_MAX_PAGE){
							page ++;
							GetDataUtils.getInstance().getMusicListByCharID(handler, currentCharCode,Cons.rankMusicArrayList,page);
						}else{
							//没有数据了
							mChartMusicListView.removeFooterView(mFooterView);
							Toast.makeText(RankActivity.this, "好像没有更多的内容了.", Toast.LENGTH_SHORT).show();
							mImageButtonGetMore.clearAnimation();
							mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
							isFinishedLoadingNextPage = true;
						}
					}
					
				}
			}
		} );
		
		// 处理定时器
		task = new TimerTask() {
			// Posting -1 moves the redraw onto the handler's thread instead of running it on the
			// timer thread.
			public void run() {
				Message message = new Message();
				message.what = -1;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 2000 ms, then one every 2000 ms until onDestroy cancels the
		// timer.
		timer.schedule(task, 2000, 2000); // 启动定时器
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/** A failed next page (900, 500) can be asked for again: its page is stepped back. */
	private void nextPageFailed() {
		// Only acts while a load-more is pending, so a failure while loading page 1 leaves page at
		// 1. For example, if page 3 fails, page drops to 2 and the next trigger asks for page 3
		// again.
		if (!isFinishedLoadingNextPage) { // 下一页加载失败
			page--;
			mImageButtonGetMore.clearAnimation();
			mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
			isFinishedLoadingNextPage = true;
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Undoes the search box's touch state: the button is hidden and the text goes back to size
		// 18.
		mSearchButton.setVisibility(View.GONE);
		mSearchText.setTextSize(18);
		// refresh() is refresh(1), so coming back to this screen always shows the chart list.
		refresh();
	}
	
	public void refresh() {
		refresh(1);
	}
	/**
	 * 刷新界面
	 * @param lab 1为排行榜列表，2为排行榜条目
	 */
	public void refresh(int lab){
		if (lab == 1) {
			//设置标识为排行榜页面
			currentLab = 1;
			
			mChartListView.setVisibility(View.VISIBLE);
			mChartMusicListView.setVisibility(View.GONE);
			
			mProgressBarLab.setVisibility(View.GONE);
			// Reuses the adapter when the list has rows; otherwise setChartAdapter builds a new
			// adapter, or the placeholder if the list is empty.
			if (chartListadapter != null && Cons.chartArrayList!=null && Cons.chartArrayList.size()>0) {
				chartListadapter.notifyDataSetChanged();
			} else {
				//设置排行榜列表
				setChartAdapter();
			}
		} 
		//排行榜条目页面
		else if (lab == 2) {
			currentLab = 2;
			
			mChartListView.setVisibility(View.GONE);
			mChartMusicListView.setVisibility(View.VISIBLE);
			
			mProgressBarLab.setVisibility(View.GONE);
			if (musicListAdapter != null && Cons.rankMusicArrayList != null && Cons.rankMusicArrayList.size()>0) {
				// A footer that another chart's page cap removed comes back for a full page.
				if (mChartMusicListView.getFooterViewsCount() == 0 && Cons.rankMusicArrayList.size() >= page*Cons.PERPAGE) {
					mChartMusicListView.addFooterView(mFooterView);
				}
				musicListAdapter.notifyDataSetChanged();
			}else{
				setMusicAdapter();
			}
		}
	}
	
	/**
	 * 设置排行榜列表
	 */
	public void setChartAdapter(){
		// Each chart row maps its "chartName" to the row's text view, and that row's "chartCode"
		// picks which tracks to fetch.
		if (Cons.chartArrayList != null && Cons.chartArrayList.size() > 0) {
			
			String[] from = { "chartName" };
			int[] to = { getResources().getIdentifier("cm_ck_rank_name", "id", getPackageName())};
			chartListadapter = new SimpleAdapter(this, Cons.chartArrayList, getResources().getIdentifier("cm_ck_rank_listview_item", "layout", getPackageName()), from, to);
			mChartListView.setAdapter(chartListadapter);
			mChartListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
					String chartCode = Cons.chartArrayList.get(position).get("chartCode");
					currentCharCode = chartCode;
					
					//获取对应排行榜的数据
					page = 1;
					// Both lists are hidden behind the progress bar until reply 1 calls
					// refresh(2), or an error redraws the current view.
					GetDataUtils.getInstance().getMusicListByCharID(handler, currentCharCode,Cons.rankMusicArrayList,page);
					
					mChartListView.setVisibility(View.GONE);
					mChartMusicListView.setVisibility(View.GONE);
					mProgressBarLab.setVisibility(View.VISIBLE);
				}
			});
		}

		// 没有取到排行信息的默认界面
		else {
			String[] from_1 = { "title" };
			int[] to_1 = { getResources().getIdentifier("defaulttext", "id", getPackageName()) };
			// Placeholder rows shown when no charts loaded; tapping any of them requests the chart
			// list again.
			ArrayList<HashMap<String, String>> defaultArrayList = Utils.getDefaultData();
			SimpleAdapter defaultAdapter = new SimpleAdapter(this, defaultArrayList, getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()), from_1, to_1);
			mChartListView.setAdapter(defaultAdapter);
			mChartListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//重新获取排行列表
					GetDataUtils.getInstance().getChartList(handler, 1);
				}
			});
		}
	}
	
	/**
	 * 排行榜条目信息
	 */
	public void setMusicAdapter(){
		if (Cons.rankMusicArrayList != null && Cons.rankMusicArrayList.size()> 0) {
			
			musicListAdapter = new MyMusicSimpleAdapter(Cons.rankMusicArrayList, RankActivity.this, handler);
			// A list shorter than page times the page size means the last page came back short, so
			// no footer is offered.
			if (Cons.rankMusicArrayList.size() >= page*Cons.PERPAGE) {
				mChartMusicListView.addFooterView(mFooterView);
			}
			
			mChartMusicListView.setAdapter(musicListAdapter);
			// Drops the placeholder's retry listener.
			mChartMusicListView.setOnItemClickListener(null);
			
			mChartMusicListView.setOnScrollListener(new OnScrollListener() {
				
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// mLastItem + 1 == mTotalItem means the last visible position is the final
					// row, footer included; for example, 21 items with the last visible at 20.
					// scrollState 0 is SCROLL_STATE_IDLE, so loading starts only once scrolling
					// stops at the bottom.
					if (isFinishedLoadingNextPage && mLastItem+1 == mTotalItem && scrollState == 0) {
						isFinishedLoadingNextPage = false;
						mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));
						Animation mRotation = AnimationUtils.loadAnimation(RankActivity.this, getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()));
						mRotation.setInterpolator(new LinearInterpolator());
						mImageButtonGetMore.startAnimation(mRotation);					
						
						if (page < Cons.RANKMUSIC_MAX_PAGE) {
							page ++;
							GetDataUtils.getInstance().getMusicListByCharID(handler, currentCharCode,Cons.rankMusicArrayList,page);
						} else {
							//没有数据了
							mChartMusicListView.removeFooterView(mFooterView);
							Toast.makeText(RankActivity.this, "好像没有更多的内容了.", Toast.LENGTH_SHORT).show();
							mImageButtonGetMore.clearAnimation();
							mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
							isFinishedLoadingNextPage = true;
						}
					}
				}
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					// Stored here because onScrollStateChanged receives no positions of its own.
					mLastItem = (view.getLastVisiblePosition());
					mTotalItem = totalItemCount;
				}
			});
		} 
		// 没有取到排行默认界面
		else {
			String[] from_1 = { "title" };
			int[] to_1 = { getResources().getIdentifier("defaulttext", "id", getPackageName())};
			ArrayList<HashMap<String, String>> defaultArrayList = Utils.getDefaultData();
			SimpleAdapter defaultAdapter = new SimpleAdapter(this, defaultArrayList, getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()), from_1, to_1);
			mChartMusicListView.setAdapter(defaultAdapter);
			mChartMusicListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//重新获取对应排行榜的数据
					page = 1;
					// Tapping the placeholder retries page 1 of the chart last chosen.
					GetDataUtils.getInstance().getMusicListByCharID(handler, currentCharCode, Cons.rankMusicArrayList,page);
				}
			});
		}
	}
	
	
	int mLastItem;
	int mTotalItem;
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// Code -1 is the timer tick. It redraws only while the track list is shown and has
				// rows.
				if(musicListAdapter != null && Cons.rankMusicArrayList!=null && Cons.rankMusicArrayList.size() > 0 ){
					if (currentLab == 2) {
						musicListAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 0:
				// Code 0 redraws the chart list.
				refresh();
				break;
			case 1: // 接收
				// Code 1 means tracks for the requested page have arrived. Before the first
				// adapter exists no spinner has run, and refresh(2) then builds the adapter
				// through setMusicAdapter.
				if (musicListAdapter != null) {
					mImageButtonGetMore.clearAnimation();
					mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more","drawable", getPackageName()));
					isFinishedLoadingNextPage = true;
				}
				refresh(2);
				break;
			// 失败
			case 200:
				Toast.makeText(RankActivity.this, "未找到支持的下载方式。", Toast.LENGTH_SHORT).show();
				break;
			// 未检测到SD卡
			case 201:
				Toast.makeText(RankActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
				break;
			// 代表已存在
			case 202:
				String existPath = (String) msg.obj;
				Toast.makeText(RankActivity.this,"在路径" + existPath + "已有同名曲目。", Toast.LENGTH_SHORT).show();
				break;
			case 300:
				// Codes 300 and 301 both hand the shared list to the adapter's updataListView.
				musicListAdapter.updataListView(Cons.rankMusicArrayList);
				break;
			case 301:
				musicListAdapter.updataListView(Cons.rankMusicArrayList);
				break;
			case 302:
				TempInfo info = (TempInfo) msg.obj;
				// Code 302 clears the bar flag of the row named by info.position: isShowBar2 for a
				// vibrate item, isShowBar1 otherwise.
				if (info.isVibrate) {
					HashMap<String, String> map = Cons.rankMusicArrayList.get(Integer.parseInt(info.position));
					map.put("isShowBar2", "0");
				} else {
					HashMap<String, String> map = Cons.rankMusicArrayList.get(Integer.parseInt(info.position));
					map.put("isShowBar1", "0");
				}
				musicListAdapter.updataListView(Cons.rankMusicArrayList);
				break;
			case 900:
				Toast.makeText(RankActivity.this, "网络错误，请检查网络设置。", Toast.LENGTH_SHORT).show();
				// After an error the current page is redrawn, which also hides the progress bar. A
				// failed next page can be asked for again.
				nextPageFailed();
				refresh(currentLab);
				break;
			case 100: // 彩铃订购被拒 (301001)
			// Code 100 falls through into 500, and both carry the server's message text in
			// msg.obj.
			case 500:
				String resMsg = (String) msg.obj;
				Log.e("oooo", "resMsg------>"+resMsg);
				Toast.makeText(RankActivity.this, "服务器返回错误:"+resMsg, Toast.LENGTH_SHORT).show();
				nextPageFailed();
				refresh(currentLab);
				break;
			case 70:
				TempInfo ctInfo = (TempInfo) msg.obj;
				// Codes 70, 3 and 7 open the ring-back, single-track and vibrate price dialogs,
				// each with a TempInfo in msg.obj.
				showCRBTDialog(ctInfo);
				break;
			case 3:
				TempInfo tempInfo = (TempInfo) msg.obj;
				showMusicDialog(tempInfo);
				break;
			case 7:
				TempInfo t = (TempInfo) msg.obj;
				showVibrateDialog(t);
				break;
			case 5:
				TempInfo pi = (TempInfo) msg.obj;
				// Code 5 plays the item in PlayerActivity, passing its storage URL and its title.
				Intent intent = new Intent(RankActivity.this, PlayerActivity.class);
				intent.putExtra("url", pi.storage_url);
				intent.putExtra("title", pi.musicName);
				startActivity(intent);
				break;
			case 6:
				Toast.makeText(RankActivity.this, "订购成功", Toast.LENGTH_SHORT).show();
				// Code 6 means the order succeeded, and the track list is redrawn.
				refresh(2);
				break;
			case 80:
				// Code 80 is sent after a ring-back order is confirmed. It hides both lists behind
				// the progress bar until a later reply's refresh shows one again.
				mChartListView.setVisibility(View.GONE);
				mChartMusicListView.setVisibility(View.GONE);
				mProgressBarLab.setVisibility(View.VISIBLE);
				break;
			case 800:
				Toast.makeText(RankActivity.this, "文件正在下载中，操作失败。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
