/*
 * Drives a three-level browse screen of singers, then a singer's albums, then an album's songs,
 * inside one Activity by switching which of three ListViews is visible. GetDataUtils requests fill
 * shared lists held in Cons and report back through the handler by message code. The handler then
 * calls refresh(n) to show the matching level, or opens a pay-confirm dialog, a toast or the
 * player. The singer and song lists page through one shared footer button and the
 * isFinishedLoadingNextPage flag, with page and page_singer counting the pages asked for. A timer
 * posts a message every two seconds so download progress in the song list is redrawn while that
 * level is shown.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.AlbumInfo;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.GetDataUtils;
import com.fenbenor.view.AlbumListAdapter;
import com.fenbenor.view.AlbumSingerListAdapter;
import com.fenbenor.view.MyMusicSimpleAdapter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumlActivity extends Activity {

	MyMusicSimpleAdapter musicAdapter;
	AlbumListAdapter albumAdapter;
	AlbumSingerListAdapter singerAdapter;
	ListView mAlbumListView, mAlbumMusicListView, mSingerListView;
	View mFooterView;
	ImageButton mImageButtonGetMore;
	RelativeLayout mProgressBarLab;
	/**
	 * Written by whichever list's onScroll fired last and read by both scroll listeners to detect
	 * the end of the list, where the last visible position plus one equals the total count, footer
	 * included.
	 */
	int mLastItem, mTotalItem;
	Button mBack;
	TextView mTitle;
	/**
	 * The level last drawn by refresh: 1 singers, 2 albums, 3 songs. The error cases redraw it,
	 * and nextPageFailed uses it to pick which page counter to step back.
	 */
	int currentLab = 1;
	/**
	 * Album id chosen in the album list; next-page requests for songs reuse it until another album
	 * is tapped.
	 */
	String currentAlbumCode = "";
	/**
	 * 1-based page counters, song list then singer list. Each is reset to 1 when a first page is
	 * requested and raised just before a next-page request.
	 */
	int page = 1;
	int page_singer = 1;
	boolean isFinishedLoadingNextPage = true;
	
	/**
	 * One Timer per Activity, scheduled once in onCreate and cancelled in onDestroy; a cancelled
	 * Timer cannot be scheduled again.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	
	/**
	 * Holds the dialog last shown; each show*Dialog call replaces it.
	 */
	AlertDialog alertDialog;

	/**
	 * Shows the confirmation dialog for ordering a CRBT.
	 */
	final void showCRBTDialog(final TempInfo temp) {
		// Price is an integer string that is parsed twice: as an int for getMsg and as a float for
		// display. For example "250" is shown as 2.5; a non-numeric price throws
		// NumberFormatException here.
		String pay = FenbeNorInterface.getMsg(Integer.parseInt(temp.price),
				FenbeNorInterface.TYPE_CRBT);
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("友情提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						"订购此彩铃<" + temp.musicName + ">需要付费"
								+ Float.parseFloat(temp.price) / 100 + "元"
								+ pay)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 显示进度条
								Message msg = handler.obtainMessage(80);
								handler.sendMessage(msg);
								GetDataUtils.getInstance().doCRBTDingGou(temp);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Confirms a single-song download priced from bizInfo's sale price. On confirm it starts the
	 * URL fetch and sets isShowBar1 to "1" on the row at temp.position, a string index into
	 * Cons.albumMusicArrayList, so the adapter shows that row's progress bar; case 302 sets it
	 * back to "0".
	 */
	final void showMusicDialog(final TempInfo temp) {
		String pay = FenbeNorInterface.getMsg(
				Integer.parseInt(temp.bizInfo.getSalePrice()),
				FenbeNorInterface.TYPE_MUSIC);
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("友情提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						"下载此单曲<" + temp.musicName + ">需要付费"
								+ Float.parseFloat(temp.bizInfo.getSalePrice())
								/ 100 + "元" + pay)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GetDataUtils.getInstance().getMusicUrl(temp);
								((HashMap) Cons.albumMusicArrayList.get(Integer
										.parseInt(temp.position))).put(
										"isShowBar1", "1");
								musicAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Same flow as showMusicDialog for the vibrate ring, using the row's isShowBar2 flag, which
	 * case 302 clears when isVibrate is set.
	 */
	final void showVibrateDialog(final TempInfo temp) {
		String pay = FenbeNorInterface.getMsg(
				Integer.parseInt(temp.bizInfo.getSalePrice()),
				FenbeNorInterface.TYPE_VIBRATE);
		alertDialog = new AlertDialog.Builder(this)
				.setTitle("友情提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						"下载此振铃<" + temp.musicName + ">需要付费"
								+ Float.parseFloat(temp.bizInfo.getSalePrice())
								/ 100 + "元" + pay)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								GetDataUtils.getInstance().getVibrateUrl(temp);
								((HashMap) Cons.albumMusicArrayList.get(Integer
										.parseInt(temp.position))).put(
										"isShowBar2", "1");
								musicAdapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		// Goes up one level: songs to albums, albums to singers, otherwise finish. While the
		// progress panel is up all three lists are GONE, so back then finishes the Activity.
		if (mAlbumMusicListView.getVisibility() == View.VISIBLE) {
			refresh(2);
		} else if (mAlbumListView.getVisibility() == View.VISIBLE) {
			refresh();
		} else
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layouts, ids, drawables and animations are all looked up by name with getIdentifier; a
		// name absent from the resources gives 0 and the lookup fails.
		super.setContentView(getResources().getIdentifier("cm_ck_album_list",
				"layout", getPackageName()));

		// Messages sent to handler run on the main looper only after onCreate returns, so the
		// views found below exist by the time case 55 calls refresh(1).
		GetDataUtils.getInstance().getSingerList(handler,
				Cons.albumSingerArrayList, page_singer = 1);

		// set componment
		mSingerListView = (ListView) findViewById(getResources().getIdentifier(
				"cm_ck_singer_listview", "id", getPackageName()));
		mAlbumListView = (ListView) findViewById(getResources().getIdentifier(
				"cm_ck_album_item_listview", "id", getPackageName()));
		mAlbumMusicListView = (ListView) findViewById(getResources()
				.getIdentifier("cm_ck_album_music_listview", "id",
						getPackageName()));
		mProgressBarLab = (RelativeLayout) findViewById(getResources()
				.getIdentifier("cm_ck_album_progressBarLab", "id",
						getPackageName()));

		// Inflated once and shared by the singer and song lists; set*Adapter adds it to a list
		// only when that list's first load came back full.
		mFooterView = LayoutInflater.from(this).inflate(
				getResources().getIdentifier("cm_ck_list_item_lastone",
						"layout", getPackageName()), null);
		mImageButtonGetMore = (ImageButton) mFooterView.findViewById(
				getResources().getIdentifier("cm_ck_last_one_button", "id",
						getPackageName()));
		mImageButtonGetMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer click and both scroll listeners share this flag. It returns to true
				// in cases 55 and 60 while the matching adapter exists, at the page cap, and when
				// the page request fails (900, 500).
				if (isFinishedLoadingNextPage) { // 上一页未加载完成时不重复请求
					// Cleared before the request is sent so a second tap before the reply is
					// ignored.
					isFinishedLoadingNextPage = false;
					mImageButtonGetMore
							.setImageResource(getResources()
									.getIdentifier(
											"cm_ck_indicator_load_more_article",
											"drawable", getPackageName()));
					Animation rotation = AnimationUtils
							.loadAnimation(
									AlbumlActivity.this,
									getResources()
											.getIdentifier("cm_ck_rotation",
													"anim", getPackageName()));
					rotation.setInterpolator(new LinearInterpolator());
					mImageButtonGetMore.startAnimation(rotation);
					// Only one of these two lists is visible at a time through refresh, and the
					// footer lives only in them, so at most one branch runs.
					if (mAlbumMusicListView.getVisibility() == View.VISIBLE) {
						// At the cap the footer is removed, so this list offers no more pages; the
						// spinner is stopped and the flag released here, since no reply will come.
						if (page < Cons.ALBUMMUSIC_MAX_PAGE) {
							page++;
							GetDataUtils.getInstance()
									.getAlbumMusicByAlbumID(handler,
											currentAlbumCode,
											Cons.albumMusicArrayList, page);
						} else {
							mAlbumMusicListView.removeFooterView(mFooterView);
							Toast.makeText(AlbumlActivity.this, "好像没有更多的内容了.",
									Toast.LENGTH_SHORT).show();
							mImageButtonGetMore.clearAnimation();
							mImageButtonGetMore.setImageResource(getResources().getIdentifier(
									"cm_ck_article_item_get_more", "drawable", getPackageName()));
							isFinishedLoadingNextPage = true;
						}
					}
					if (mSingerListView.getVisibility() == View.VISIBLE) {
						if (page_singer < Cons.SINGER_LIST_MAX_PAGE) {
							page_singer++;
							GetDataUtils.getInstance().getSingerList(handler,
									Cons.albumSingerArrayList, page_singer);
						} else {
							mSingerListView.removeFooterView(mFooterView);
							Toast.makeText(AlbumlActivity.this, "好像没有更多的内容了.",
									Toast.LENGTH_SHORT).show();
							mImageButtonGetMore.clearAnimation();
							mImageButtonGetMore.setImageResource(getResources().getIdentifier(
									"cm_ck_article_item_get_more", "drawable", getPackageName()));
							isFinishedLoadingNextPage = true;
						}
					}
				}
			}
		});

		mBack = (Button) findViewById(getResources().getIdentifier(
				"search_back", "id", getPackageName()));
		mTitle = (TextView) findViewById(getResources().getIdentifier(
				"cm_ck_search_title", "id", getPackageName()));
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// 每两秒钟更新一次
		 task = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		};
		// First run after 2000 ms, then every 2000 ms until the timer is cancelled.
		timer.schedule(task, 2000, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	/** A failed next page (900, 500) can be asked for again: its page is stepped back. */
	private void nextPageFailed() {
		if (!isFinishedLoadingNextPage) { // 下一页加载失败
			if (currentLab == 3)
				page--;
			else if (currentLab == 1)
				page_singer--;
			mImageButtonGetMore.clearAnimation();
			mImageButtonGetMore.setImageResource(getResources().getIdentifier(
					"cm_ck_article_item_get_more", "drawable", getPackageName()));
			isFinishedLoadingNextPage = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume singerAdapter is still null, so singers first appear through case
		// 55. On later resumes, such as returning from PlayerActivity, this redraws the singer
		// level whatever currentLab was.
		if (singerAdapter != null
				&& Cons.albumSingerArrayList != null &&  Cons.albumSingerArrayList.size()> 0)
			refresh();
	}

	public void refresh() {
		refresh(1);
	}

	/**
	 * Shows the list for lab, hides the other two and the progress panel, and sets the title. It
	 * creates that level's adapter on first use and otherwise only notifies it, since each adapter
	 * is bound to the shared Cons list that requests refill. A lab outside 1 to 3 changes nothing.
	 */
	public void refresh(int lab) {
		if (lab == 1) {
			currentLab = 1;
			mSingerListView.setVisibility(View.VISIBLE);
			mAlbumListView.setVisibility(View.GONE);
			mAlbumMusicListView.setVisibility(View.GONE);
			mProgressBarLab.setVisibility(View.GONE);

			mTitle.setText("热门歌手");

			if (singerAdapter == null) {
				setSingerAdapter();
			} else {
				singerAdapter.notifyDataSetChanged();
			}
		} else if (lab == 2) {
			currentLab = 2;
			mSingerListView.setVisibility(View.GONE);
			mAlbumListView.setVisibility(View.VISIBLE);
			mAlbumMusicListView.setVisibility(View.GONE);
			mProgressBarLab.setVisibility(View.GONE);

			mTitle.setText("歌手专辑");

			if (albumAdapter == null) {
				setAlbumAdapter();
			} else {
				albumAdapter.notifyDataSetChanged();
			}
		} else if (lab == 3) {
			currentLab = 3;
			mSingerListView.setVisibility(View.GONE);
			mAlbumListView.setVisibility(View.GONE);
			mAlbumMusicListView.setVisibility(View.VISIBLE);
			mProgressBarLab.setVisibility(View.GONE);

			mTitle.setText("专辑歌曲");

			if (musicAdapter == null) {
				setAlbumMusicAdapter();
			} else {
				musicAdapter.notifyDataSetChanged();
			}

		}
	}

	public void setAlbumAdapter() {
		// Bound to Cons.albumArrayList itself, the list getAlbumInfoBySingerID fills, so later
		// singers only need a notify in refresh(2).
		albumAdapter = new AlbumListAdapter(Cons.albumArrayList,
				AlbumlActivity.this, handler);
		mAlbumListView.setAdapter(albumAdapter);
		mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an album resets page to 1, asks for that album's first page and shows
				// the progress panel; case 60 then draws the song level.
				currentAlbumCode = ((AlbumInfo) Cons.albumArrayList
						.get(position)).getAlbumId();
				GetDataUtils.getInstance().getAlbumMusicByAlbumID(handler,
						currentAlbumCode, Cons.albumMusicArrayList,
						page = 1);
				mSingerListView.setVisibility(View.GONE);
				mAlbumListView.setVisibility(View.GONE);
				mAlbumMusicListView.setVisibility(View.GONE);
				mProgressBarLab.setVisibility(View.VISIBLE);
			}
		});
	}

	public void setAlbumMusicAdapter() {
		musicAdapter = new MyMusicSimpleAdapter(Cons.albumMusicArrayList,
				AlbumlActivity.this, handler);
		// The footer is added only when the first load filled at least page * PERPAGE rows. If
		// PERPAGE were 20, 20 rows gets a footer while 15 rows does not, since a short page means
		// nothing more. On older Android versions addFooterView must come before setAdapter, hence
		// this order.
		if (Cons.albumMusicArrayList.size() >= page * Cons.PERPAGE)
			mAlbumMusicListView.addFooterView(mFooterView); // 设置列表底部视图
		mAlbumMusicListView.setAdapter(musicAdapter);
		mAlbumMusicListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// End-of-list test: with 20 rows plus the footer mTotalItem is 21, so the last
				// visible position 20 gives 20 + 1 == 21 and, once scrolling is idle, a next page
				// is asked for.
				if (isFinishedLoadingNextPage
						&& (mLastItem + 1 == mTotalItem)
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滚动到底部时加载下一页
					isFinishedLoadingNextPage = false;
					mImageButtonGetMore
							.setImageResource(getResources()
									.getIdentifier(
											"cm_ck_indicator_load_more_article",
											"drawable", getPackageName()));
					Animation rotation = AnimationUtils
							.loadAnimation(
									AlbumlActivity.this,
									getResources()
											.getIdentifier("cm_ck_rotation",
													"anim", getPackageName()));
					rotation.setInterpolator(new LinearInterpolator());
					mImageButtonGetMore.startAnimation(rotation);
					if (page < Cons.ALBUMMUSIC_MAX_PAGE) {
						page++;
						GetDataUtils.getInstance().getAlbumMusicByAlbumID(
								handler, currentAlbumCode,
								Cons.albumMusicArrayList, page);
					} else {
						mAlbumMusicListView.removeFooterView(mFooterView);
						Toast.makeText(AlbumlActivity.this, "好像没有更多的内容了.",
								Toast.LENGTH_SHORT).show();
						mImageButtonGetMore.clearAnimation();
						mImageButtonGetMore.setImageResource(getResources().getIdentifier(
								"cm_ck_article_item_get_more", "drawable", getPackageName()));
						isFinishedLoadingNextPage = true;
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// getLastVisiblePosition counts adapter positions, footer included, matching
				// totalItemCount.
				mLastItem = view.getLastVisiblePosition();
				mTotalItem = totalItemCount;
			}
		});
	}

	public void setSingerAdapter() {
		singerAdapter = new AlbumSingerListAdapter(Cons.albumSingerArrayList,
				AlbumlActivity.this, handler);
		// Same first-page footer rule as the song list, using page_singer.
		if (Cons.albumSingerArrayList.size() >= page_singer * Cons.PERPAGE)
			mSingerListView.addFooterView(mFooterView); // 设置列表底部视图
		mSingerListView.setAdapter(singerAdapter);
		mSingerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's "id" value and this handler travel in a TempInfo. Albums are
				// always requested from page 1, and case 90 then shows the album level.
				TempInfo temp = new TempInfo();
				temp.singerId = ((HashMap<String, String>) Cons.albumSingerArrayList
						.get(position)).get("id");
				temp.handler = handler;
				GetDataUtils.getInstance().getAlbumInfoBySingerID(temp, 1,
						Cons.albumArrayList);
				mSingerListView.setVisibility(View.GONE);
				mAlbumListView.setVisibility(View.GONE);
				mAlbumMusicListView.setVisibility(View.GONE);
				mProgressBarLab.setVisibility(View.VISIBLE);
			}
		});
		mSingerListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Same end-of-list test as the song list; both listeners share mLastItem,
				// mTotalItem and the flag.
				if (isFinishedLoadingNextPage
						&& (mLastItem + 1 == mTotalItem)
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滚动到底部时加载下一页
					isFinishedLoadingNextPage = false;
					mImageButtonGetMore
							.setImageResource(getResources()
									.getIdentifier(
											"cm_ck_indicator_load_more_article",
											"drawable", getPackageName()));
					Animation rotation = AnimationUtils
							.loadAnimation(
									AlbumlActivity.this,
									getResources()
											.getIdentifier("cm_ck_rotation",
													"anim", getPackageName()));
					rotation.setInterpolator(new LinearInterpolator());
					mImageButtonGetMore.startAnimation(rotation);
					if (page_singer < Cons.SINGER_LIST_MAX_PAGE) {
						page_singer++;
						GetDataUtils.getInstance().getSingerList(handler,
								Cons.albumSingerArrayList, page_singer);
					} else {
						mSingerListView.removeFooterView(mFooterView);
						Toast.makeText(AlbumlActivity.this, "好像没有更多的内容了.",
								Toast.LENGTH_SHORT).show();
						mImageButtonGetMore.clearAnimation();
						mImageButtonGetMore.setImageResource(getResources().getIdentifier(
								"cm_ck_article_item_get_more", "drawable", getPackageName()));
						isFinishedLoadingNextPage = true;
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				mLastItem = view.getLastVisiblePosition();
				mTotalItem = totalItemCount;
			}
		});
	}

	/**
	 * Created as a field on the main thread, so it binds to the main looper and every message runs
	 * in order on the UI thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 900: // 网络错误
				Toast.makeText(AlbumlActivity.this, "网络错误，请检查网络设置。",
						Toast.LENGTH_SHORT).show();
				// Errors arrive while the progress panel hides every list. Redrawing currentLab
				// brings back the level the user was on. A failed next page can be asked for again.
				nextPageFailed();
				refresh(currentLab);
				break;
			// Cases 100 and 500 share this path, and msg.obj must be a String here.
			case 100: // 彩铃订购被拒 (301001)
			case 500: // 服务器返回错误
				String resMsg = (String) msg.obj;
				Toast.makeText(AlbumlActivity.this,
						"服务器返回错误:" + resMsg, Toast.LENGTH_SHORT).show();
				nextPageFailed();
				refresh(currentLab);
				break;

			case 70: // 彩铃订购
				TempInfo crbtInfo = (TempInfo) msg.obj;
				// A price of "-1" is taken as no ring-back info: a toast replaces the dialog.
				if (!"-1".equals(crbtInfo.price)) {
					showCRBTDialog(crbtInfo);
				} else {
					Toast.makeText(AlbumlActivity.this, "未找到彩铃信息",
							Toast.LENGTH_SHORT).show();
				}

				break;
			case 80: // 显示进度条
				mSingerListView.setVisibility(View.GONE);
				mAlbumListView.setVisibility(View.GONE);
				mAlbumMusicListView.setVisibility(View.GONE);
				mProgressBarLab.setVisibility(View.VISIBLE);
				break;
			case 6: // 彩铃订购成功
				Toast.makeText(AlbumlActivity.this, "订购成功",
						Toast.LENGTH_SHORT).show();
				refresh(3);
				break;
			case 200:
				Toast.makeText(AlbumlActivity.this, "未找到支持的下载方式。",
						Toast.LENGTH_SHORT).show();
				break;
			case 201:
				Toast.makeText(AlbumlActivity.this, "未检测到sd卡",
						Toast.LENGTH_SHORT).show();
				break;
			case 55: // 歌手列表加载完成
				// A null singerAdapter means this is the first page, and no spinner was started;
				// otherwise a next page arrived, so the footer is reset and paging released.
				if (singerAdapter != null) {
					mImageButtonGetMore.clearAnimation();
					mImageButtonGetMore
							.setImageResource(getResources()
									.getIdentifier(
											"cm_ck_article_item_get_more",
											"drawable", getPackageName()));
					isFinishedLoadingNextPage = true;
				}
				// On the first reply this creates the singer adapter and decides on the footer;
				// later replies only notify.
				refresh(1);
				break;
			case 90: // 专辑列表加载完成
				refresh(2);
				break;
			case 60: // 专辑歌曲加载完成
				// Same release as case 55, for the song list's next page.
				if (musicAdapter != null) {
					mImageButtonGetMore.clearAnimation();
					mImageButtonGetMore
							.setImageResource(getResources()
									.getIdentifier(
											"cm_ck_article_item_get_more",
											"drawable", getPackageName()));
					isFinishedLoadingNextPage = true;
				}
				refresh(3);
				break;
			case 3: // 单曲下载确认
				TempInfo songInfo = (TempInfo) msg.obj;
				showMusicDialog(songInfo);
				break;
			case 7: // 振铃下载确认
				TempInfo vibrateInfo = (TempInfo) msg.obj;
				Log.e("oooo", "what = 7");
				showVibrateDialog(vibrateInfo);
				break;
			case 800:
				Toast.makeText(AlbumlActivity.this, "文件正在下载中，操作失败。",
						Toast.LENGTH_SHORT).show();
				break;
			case 202:
				String path = (String) msg.obj;
				Toast.makeText(AlbumlActivity.this, "在路径" + path + "已有同名曲目。",
						Toast.LENGTH_SHORT).show();
				break;

			case 300: // 下载进度
				// Cases 300 and 301 only redraw; they use musicAdapter without a null check, as
				// does case 302.
				musicAdapter.notifyDataSetChanged();
				break;
			case 301: // 下载失败
				musicAdapter.notifyDataSetChanged();
				break;
			case 302: // 下载成功，隐藏进度条
				TempInfo doneInfo = (TempInfo) msg.obj;
				// isVibrate picks which progress flag to clear on the finished row, isShowBar2 for
				// the vibrate ring and isShowBar1 for the song.
				if (doneInfo.isVibrate) {
					((HashMap<String, String>) Cons.albumMusicArrayList
							.get(Integer.parseInt(doneInfo.position))).put(
							"isShowBar2", "0");
				} else {
					((HashMap<String, String>) Cons.albumMusicArrayList
							.get(Integer.parseInt(doneInfo.position))).put(
							"isShowBar1", "0");
				}
				musicAdapter.updataListView(Cons.albumMusicArrayList);
				break;
			case 5: // 播放本地文件
				TempInfo listenInfo = (TempInfo) msg.obj;
				// The stored file path and song name travel to PlayerActivity as the "url" and
				// "title" extras.
				Intent intent = new Intent(AlbumlActivity.this,
						PlayerActivity.class);
				intent.putExtra("url", listenInfo.storage_url);
				intent.putExtra("title", listenInfo.musicName);
				startActivity(intent);
				break;
			case -1: // 定时刷新下载进度
				// Redraws only while the song level is shown with a non-empty list, so timer ticks
				// on the other levels do nothing.
				if (currentLab == 3 && musicAdapter != null && Cons.albumMusicArrayList != null && Cons.albumMusicArrayList.size() > 0)
					musicAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
}
