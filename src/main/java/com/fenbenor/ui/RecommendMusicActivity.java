/*
 * Shows a paged list of recommended songs kept in the shared Cons.recommendMusicArrayList, with a
 * search box that passes its query to SearchActivity. onCreate wires the views, asks GetDataUtils
 * for page 1 with this activity's handler, restarts saved downloads and starts a timer that posts
 * what = -1 every two seconds. Replies and row actions come back as handler messages keyed by
 * integer codes, and refresh and setAdapter then swap the spinner for either the real adapter or a
 * placeholder list. page and isFinishedLoadingNextPage are shared by the footer button, the scroll
 * listener and the handler, so neither trigger starts a second next-page request while one is
 * pending.
 */
package com.fenbenor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.DownloadInfo;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.utils.BackDownLoadThread;
import com.fenbenor.utils.Cons;
import com.fenbenor.utils.GetDataUtils;
import com.fenbenor.utils.Utils;
import com.fenbenor.view.MyMusicSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RecommendMusicActivity extends Activity {

    ListView mListView;
    RelativeLayout mProgressBarLab;
    Button mBack;
    MyMusicSimpleAdapter adapter;
    AlertDialog alertDialog;

    /**
     * One timer per activity instance; it is cancelled in onDestroy and is not reused after that.
     */
    private final Timer timer = new Timer();
    private TimerTask task;

    ImageButton mSearchButton;
    EditText mSearchText;

    //这个是滚动的时候加载更多用的
    int mLastItem;
    /**
     * mLastItem and mTotalItem are written by onScroll and read by onScrollStateChanged; when
     * mLastItem + 1 equals mTotalItem, the last row is on screen.
     */
    int mTotalItem;
    /**
     * The footer holds the get-more button. The header holds the loading image and is added only
     * in portrait.
     */
    View mFooterView, mHeaderView;
    ImageView mLoading;
    ImageButton mImageButtonGetMore;
    /**
     * Number of the last page requested, starting at 1. It is incremented before a next-page
     * request, stepped back by nextPageFailed, and set to 1 again for the first load and for a
     * placeholder retry.
     */
    int page = 1;
    /**
     * False while a next-page request is pending. It becomes true again on what = 1 with an
     * adapter, in nextPageFailed, or when the last page has been reached.
     */
    boolean isFinishedLoadingNextPage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every resource is looked up by name in this app's package through getIdentifier, which
        // returns 0 when no resource has that name.
        setContentView(getResources().getIdentifier("cm_ck_recommend_list", "layout", getPackageName()));
        mSearchText = (EditText) findViewById(getResources().getIdentifier("edt_operator_name", "id", getPackageName()));
        mSearchButton = (ImageButton) findViewById(getResources().getIdentifier("search_button", "id", getPackageName()));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard at start so the search box does not bring it up when the screen
        // opens.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        }
        mSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, MotionEvent arg1) {
                // Touching the box shows the search button and shrinks the text to 14; returning
                // false lets the EditText still take focus and place the cursor. onResume restores
                // the collapsed state.
                mSearchButton.setVisibility(View.VISIBLE);
                mSearchText.setTextSize(14);
                return false;
            }

        });
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String searchEditText = mSearchText.getText().toString().trim();
                // trim drops spaces at the ends and replace drops the inner ones, so "   " shows
                // the toast. "a b" passes and is sent as "a b".
                if (searchEditText.replace(" ", "").length() > 0) {
                    Intent intent = new Intent(RecommendMusicActivity.this, SearchActivity.class);
                    intent.putExtra("searchEditText", searchEditText);
                    startActivity(intent);
                } else {
                    Toast.makeText(RecommendMusicActivity.this, "请输入歌曲名或者歌手名称！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mListView = (ListView) findViewById(getResources().getIdentifier("cm_ck_recommend_listview", "id", getPackageName()));
        mProgressBarLab = (RelativeLayout) findViewById(getResources().getIdentifier("cm_ck_recommend_progressBarLab", "id", getPackageName()));
        // The spinner stays up until the first call to refresh.
        mProgressBarLab.setVisibility(View.VISIBLE);

        mFooterView = LayoutInflater.from(this).inflate(getResources().getIdentifier("cm_ck_list_item_lastone", "layout", getPackageName()), null);
        mHeaderView = LayoutInflater.from(this).inflate(getResources().getIdentifier("cm_ck_loading", "layout", getPackageName()), null);
        mLoading = (ImageView) mHeaderView.findViewById(getResources().getIdentifier("cm_ck_loading_view", "id", getPackageName()));
        // Only the portrait case adds the header; landscape hides the loading image instead. Any
        // other orientation value does neither.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLoading.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mListView.addHeaderView(mHeaderView);
        }
        // The shared list can still hold rows from an earlier visit. The footer is added only if
        // it already has page * PERPAGE rows, which is one full page while page is 1.
        if (Cons.recommendMusicArrayList.size() >= page * Cons.PERPAGE) {
            mListView.addFooterView(mFooterView);
        }

        mImageButtonGetMore = (ImageButton) mFooterView.findViewById(getResources().getIdentifier("cm_ck_last_one_button", "id", getPackageName()));

        mBack = (Button) findViewById(getResources().getIdentifier("search_back", "id", getPackageName()));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImageButtonGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before the request makes further taps do nothing until the
                // handler or nextPageFailed sets it back to true.
                if (isFinishedLoadingNextPage) {
                    isFinishedLoadingNextPage = false;
                    mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));
                    Animation an = AnimationUtils.loadAnimation(RecommendMusicActivity.this, getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()));
                    LinearInterpolator lir = new LinearInterpolator();
                    an.setInterpolator(lir);
                    mImageButtonGetMore.startAnimation(an);
                    // page is raised before the call, so with page at 1 the request asks for page
                    // 2. If that request fails, nextPageFailed lowers page to 1 again.
                    if (page < Cons.RECOMMENDMUSIC_MAX_PAGE) {
                        page++;
                        GetDataUtils.getInstance().getHotMusicListByCharID(handler, Cons.recommendMusicArrayList, page);
                    } else {
                        mListView.removeFooterView(mFooterView);
                        Toast.makeText(RecommendMusicActivity.this, "好像没有更多的内容了.", Toast.LENGTH_SHORT).show();
                        mImageButtonGetMore.clearAnimation();
                        mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
                        isFinishedLoadingNextPage = true;
                    }
                }
            }
        });

        page = 1;
        // The first load always asks for page 1. Its what = 1 reply arrives while adapter is still
        // null, so the handler calls refresh, which builds the list.
        GetDataUtils.getInstance().getHotMusicListByCharID(handler, Cons.recommendMusicArrayList, page);

        // Starts one thread per saved download entry; a null or empty list starts none.
        ArrayList<DownloadInfo> downList = Utils.getDownloadList();
        if (downList != null && downList.size() > 0) {
            for (int i = 0; i < downList.size(); i++) {
                BackDownLoadThread backDownloadThread = new BackDownLoadThread(downList.get(i));
                Thread  td=new Thread(backDownloadThread);
                td.start();
            }
        }

        // 每两秒刷新一次列表
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after two seconds and then one every two seconds. The TimerTask
        // runs off the main thread, so it only posts a message and the handler does the list work.
        timer.schedule(task, 2000, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic what = -1 ticks for this activity.
        timer.cancel();
    }

    /** A failed next page (900, 500) can be asked for again: its page is stepped back. */
    private void nextPageFailed() {
        // Acts only while a next-page request is pending. Example: a request for page 3 fails,
        // page goes back to 2, the spinner stops and the button works again. After a failed first
        // load the flag is already true, so page stays unchanged.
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
        // Runs each time the screen comes to the front, for example on return from SearchActivity,
        // and collapses the search box again.
        mSearchButton.setVisibility(View.GONE);
        mSearchText.setTextSize(18);
    }

    /**
     * Created during construction on the main thread with no Looper argument, so handleMessage
     * runs on the main thread. Messages come from GetDataUtils, the adapter, the timer and the
     * dialog buttons.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 300 and 301 redraw the list from the shared data through adapter.updataListView.
                case 300:
                    Log.e("oooo", "300 reciv....");
                    adapter.updataListView(Cons.recommendMusicArrayList);
                    break;
                // A page has loaded. With an adapter already in place this is a next-page reply,
                // so it stops the button spinner and allows another load, and the next what = -1
                // tick redraws the rows. With no adapter this is the first page, and refresh
                // builds the list.
                case 1:
                    if (adapter != null) {
                        mImageButtonGetMore.clearAnimation();
                        mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
                        isFinishedLoadingNextPage = true;
                    } else {
                        refresh();
                    }
                    break;
                case 301:
                    adapter.updataListView(Cons.recommendMusicArrayList);
                    break;
                // 100 and 500 take the same path; msg.obj is cast to a String and shown in the
                // toast.
                case 100: // 彩铃订购被拒 (301001)
                case 500://有问题了
                    String resMsg = (String) msg.obj;
                    Log.e("oooo", "resMsg------>" + resMsg);
                    Toast.makeText(RecommendMusicActivity.this, "服务器返回错误:" + resMsg, Toast.LENGTH_SHORT).show();
                    // refresh hides the spinner. If there is still no data, it shows the default
                    // list, where tapping a row retries. A failed next page can be asked for again.
                    nextPageFailed();
                    refresh();
                    break;
                case 900://网络错误
                    Toast.makeText(RecommendMusicActivity.this, "网络错误，请检查网络设置。", Toast.LENGTH_SHORT).show();
                    nextPageFailed();
                    refresh();
                    break;
                // 201, 202, 800 and 200 only show a toast; 202 carries the clashing path in
                // msg.obj.
                case 201://无SD卡
                    Toast.makeText(RecommendMusicActivity.this, "未检测到sd卡", Toast.LENGTH_SHORT).show();
                    break;
                case 202://同名的音乐已经存再
                    String fileName = (String) msg.obj;
                    Toast.makeText(RecommendMusicActivity.this, "在路径" + fileName + "已有同名曲目。", Toast.LENGTH_SHORT).show();
                    break;
                case 6://订购成功
                    // After a successful order, refresh hides the spinner that 80 showed.
                    Toast.makeText(RecommendMusicActivity.this, "订购成功", Toast.LENGTH_SHORT).show();
                    refresh();
                    break;
                case 3://下载单曲
                    Log.e("oooo", "what = 3");
                    // Cases 3, 5, 7 and 70 carry a TempInfo in msg.obj. 3, 7 and 70 open a priced
                    // confirmation dialog, and 5 opens PlayerActivity with the item's url and
                    // title.
                    TempInfo songInfo = (TempInfo) msg.obj;
                    showMusicDialog(songInfo);
                    break;
                case 5://试听单曲
                    TempInfo listenInfo = (TempInfo) msg.obj;
                    Intent intent = new Intent(RecommendMusicActivity.this, PlayerActivity.class);
                    intent.putExtra("url", listenInfo.storage_url);
                    intent.putExtra("title", listenInfo.musicName);
                    startActivity(intent);
                    break;
                case 7:
                    TempInfo vibrateInfo = (TempInfo) msg.obj;
                    showVibrateDialog(vibrateInfo);
                    break;
                case 70://订购彩铃
                    TempInfo crbtInfo = (TempInfo) msg.obj;
                    showCRBTDialog(crbtInfo);
                    break;
                case 80://显示转动的标签
                    // 80 is posted right after a ringback order is confirmed. It hides the list
                    // behind the spinner until a later 6, 100, 500 or 900 calls refresh.
                    mListView.setVisibility(View.GONE);
                    mProgressBarLab.setVisibility(View.VISIBLE);
                    break;
                case 800://正在下载中
                    Toast.makeText(RecommendMusicActivity.this, "文件正在下载中，操作失败。", Toast.LENGTH_SHORT).show();
                    break;
                case 200://未找到支持的下载方式
                    Toast.makeText(RecommendMusicActivity.this, "未找到支持的下载方式。", Toast.LENGTH_SHORT).show();
                    break;
                case 302:
                    // A download finished. position is the row index held as a string, and
                    // isVibrate picks which flag goes back to "0": isShowBar2 for a vibrate
                    // download, isShowBar1 for a single song. This undoes the "1" the dialogs set.
                    TempInfo doneInfo = (TempInfo) msg.obj;
                    if (doneInfo.isVibrate) {
                        Cons.recommendMusicArrayList.get(Integer.parseInt(doneInfo.position)).put("isShowBar2", "0");
                    } else {
                        Cons.recommendMusicArrayList.get(Integer.parseInt(doneInfo.position)).put("isShowBar1", "0");
                    }
                    adapter.updataListView(Cons.recommendMusicArrayList);
                    break;
                case -1:
                    // The timer tick redraws the current rows so that changes other code makes to
                    // the shared list appear within two seconds; it does nothing before an adapter
                    // exists or while the list is empty.
                    if (adapter != null && Cons.recommendMusicArrayList != null && Cons.recommendMusicArrayList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }

                    if (Cons.downloadingList != null && Cons.downloadingList.size() > 0) {
                        for (int i = 0; i < Cons.downloadingList.size(); i++) {
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Confirming sends the ringback order and then posts 80 so the spinner shows while the order
     * is handled.
     */
    final void showCRBTDialog(final TempInfo info) {
        // price is a string in hundredths of a yuan. It is parsed as an int for
        // FenbeNorInterface.getMsg and as a float for display, so "150" shows as 1.5元. A
        // non-numeric price throws NumberFormatException before the dialog appears.
        String chargeChn = FenbeNorInterface.getMsg(Integer.parseInt(info.price), FenbeNorInterface.TYPE_CRBT);
        alertDialog = new AlertDialog.Builder(this).setTitle("友情提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("订购此彩铃<" + info.musicName + ">需要付费" + (Float.parseFloat(info.price) / 100) + "元" + chargeChn)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GetDataUtils.getInstance().doCRBTDingGou(info);
                        Message msg = handler.obtainMessage(80);
                        handler.sendMessage(msg);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Confirming requests the song's download URL and sets the row's isShowBar1 to "1"; the 302
     * message later sets it back to "0".
     */
    final void showMusicDialog(final TempInfo info) {
        // Reads the price from bizInfo.getSalePrice, in hundredths of a yuan like the ringback
        // dialog.
        String chargeChn = FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_MUSIC);
        alertDialog = new AlertDialog.Builder(this).setTitle("友情提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("下载此单曲<" + info.musicName + ">需要付费" + (Float.parseFloat(info.bizInfo.getSalePrice()) / 100) + "元" + chargeChn)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GetDataUtils.getInstance().getMusicUrl(info);
                        Cons.recommendMusicArrayList.get(Integer.parseInt(info.position)).put("isShowBar1", "1");
                        adapter.notifyDataSetChanged();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Same flow as the song dialog, but it uses TYPE_VIBRATE, getVibrateUrl and the row's
     * isShowBar2 flag.
     */
    final void showVibrateDialog(final TempInfo info) {
        String chargeChn = FenbeNorInterface.getMsg(Integer.parseInt(info.bizInfo.getSalePrice()), FenbeNorInterface.TYPE_VIBRATE);
        alertDialog = new AlertDialog.Builder(this).setTitle("友情提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("下载此振铃<" + info.musicName + ">需要付费" + (Float.parseFloat(info.bizInfo.getSalePrice()) / 100) + "元" + chargeChn)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GetDataUtils.getInstance().getVibrateUrl(info);
                        Cons.recommendMusicArrayList.get(Integer.parseInt(info.position)).put("isShowBar2", "1");
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shows the list and hides the spinner. It keeps the current adapter only when one exists and
     * the shared list has rows; otherwise setAdapter chooses between the real adapter and the
     * placeholder.
     */
    public void refresh() {
        mListView.setVisibility(View.VISIBLE);
        mProgressBarLab.setVisibility(View.GONE);
        if (adapter != null && Cons.recommendMusicArrayList != null && Cons.recommendMusicArrayList.size() > 0) {
            adapter.notifyDataSetChanged();

        } else {
            setAdapter();
        }
    }

    /**
     * A new adapter is built each time this runs with data, and it is bound to the same shared
     * list and handler.
     */
    public void setAdapter() {
        if (Cons.recommendMusicArrayList != null && Cons.recommendMusicArrayList.size() > 0) {
            adapter = new MyMusicSimpleAdapter(Cons.recommendMusicArrayList, RecommendMusicActivity.this, handler);
            // onCreate may have added the footer already (the list was full from an earlier visit).
            mListView.removeFooterView(mFooterView);
            // The check is the same as in onCreate. A list shorter than page * PERPAGE rows gets
            // no footer, so the button cannot ask for another page.
            if (Cons.recommendMusicArrayList.size() >= page * Cons.PERPAGE) {
                mListView.addFooterView(mFooterView);
            }
            mListView.setAdapter(adapter);
            // Drops the placeholder's retry listener.
            mListView.setOnItemClickListener(null);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The last visible position and totalItemCount both count the header and
                    // footer, so the comparison in onScrollStateChanged uses the same indexing.
                    mLastItem = view.getLastVisiblePosition();
                    mTotalItem = totalItemCount;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads the next page only when the last row is visible, no request is pending
                    // and scrolling has stopped.
                    if (isFinishedLoadingNextPage && (mLastItem + 1) == mTotalItem) {
                        //当停止滚动时
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            isFinishedLoadingNextPage = false;
                            mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_indicator_load_more_article", "drawable", getPackageName()));

                            Animation an = AnimationUtils.loadAnimation(RecommendMusicActivity.this, getResources().getIdentifier("cm_ck_rotation", "anim", getPackageName()));
                            LinearInterpolator lir = new LinearInterpolator();
                            an.setInterpolator(lir);
                            mImageButtonGetMore.startAnimation(an);
                            // At the last page no request is sent: the footer goes and the flag
                            // is reset, so a later try only shows the toast again.
                            if (page < Cons.RECOMMENDMUSIC_MAX_PAGE) {
                                page++;
                                GetDataUtils.getInstance().getHotMusicListByCharID(handler, Cons.recommendMusicArrayList, page);
                            } else {
                                mListView.removeFooterView(mFooterView);
                                Toast.makeText(RecommendMusicActivity.this, "好像没有更多的内容了.", Toast.LENGTH_SHORT).show();
                                mImageButtonGetMore.clearAnimation();
                                mImageButtonGetMore.setImageResource(getResources().getIdentifier("cm_ck_article_item_get_more", "drawable", getPackageName()));
                                isFinishedLoadingNextPage = true;
                            }
                        }
                    }

                }
            });

        } else {
            // Placeholder list: each Utils.getDefaultData row has its "title" value shown in the
            // defaulttext view.
            String[] from = {"title"};
            int[] to = {getResources().getIdentifier("defaulttext", "id", getPackageName())};
            ArrayList<HashMap<String, String>> lst = Utils.getDefaultData();
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, lst, getResources().getIdentifier("cm_ck_default_listview_item", "layout", getPackageName()), from, to);
            mListView.setAdapter(simpleAdapter);
            // Tapping any placeholder row asks for page 1 again. The reply goes through the
            // handler in the same way as the first load.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("oooo", "刷新");
                    page = 1;
                    GetDataUtils.getInstance().getHotMusicListByCharID(handler, Cons.recommendMusicArrayList, page);
                }
            });
        }

    }

}
