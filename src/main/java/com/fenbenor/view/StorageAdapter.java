/*
 * Binds a list of ToneInfo ringtones to expandable rows, each with a title area and a hidden
 * button bar for gift, delete, preview and set-default actions. Layouts and view ids are looked up
 * by name through FenbeNorInterface's app context. All rows share one TempInfo: a button click
 * first writes the handler and tone details into it, then GetDataUtils sends a request built from
 * it, either at once or after a dialog is confirmed. The context must be an Activity nested in a
 * parent activity, because every dialog is built on getParent().
 */
package com.fenbenor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbenor.api.FenbeNorInterface;
import com.fenbenor.bean.TempInfo;
import com.fenbenor.bean.ToneInfo;
import com.fenbenor.ui.PlayerActivity;
import com.fenbenor.utils.GetDataUtils;

import java.util.List;

public class StorageAdapter extends BaseAdapter {
	EditText edit;
	public List list;
	public Context mContext;
	public Handler mHandler;
	/**
	 * Shared by every row, so it holds only the fields set by the most recent button click.
	 */
	TempInfo tInfo;

	public StorageAdapter(List toneInformation, Context context, Handler handler) {
		this.list = toneInformation;
		this.mContext = context;
		this.mHandler = handler;
		this.tInfo=new TempInfo();
	}
	
	/**
	 * 删除彩铃对话框
	 */
	final void showDeleteStorageDialog(String tone){
		mContext.getResources().getString(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("app_name", "string", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		// The cast needs mContext to be an Activity, and the dialog attaches to its parent
		// activity rather than to the context itself.
		new AlertDialog.Builder(((Activity) mContext).getParent()).setTitle("友情提示").setIcon(
				android.R.drawable.ic_dialog_info).setMessage("您确定要删除彩铃<"+tone+">吗？").setPositiveButton(
				"确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the handler, tone ID and name that the delete button wrote into
						// tInfo just before it opened this dialog.
						GetDataUtils.getInstance().getDeleteUserStorage(tInfo);						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index as an Integer, not the ToneInfo; callers must read list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row skips inflation, but every child view is still looked up by name on each
		// call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("cm_ck_crbt_listview_item", "layout", FenbeNorInterface
					.getInstance().getAppContext().getPackageName()), null);
		}
		// 拿到需要操作的组件
		TextView tvSinger = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"tvSingerName_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		TextView music = (TextView) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"tvMusicName_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		// 拿到4个button的Id
		ImageButton button_defaultbtn = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"btdfn_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton button_deletebtn = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"btdel_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton button_presentbtn = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"btpre_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton button_listenbtn = (ImageButton) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"btlis_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		// layout的id
		RelativeLayout rlTitleArea = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"titlearea_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		RelativeLayout rlBtnArea = (RelativeLayout) convertView.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier(
				"btnarea_crbt", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		// The tag lets the shared toggle listener find its row's index from the clicked view.
		rlTitleArea.setTag(position);
		rlBtnArea.setTag(position);
		// 把对应位置的toneinfo拿出来使用
		final ToneInfo info = (ToneInfo) list.get(position);
		// 设置歌手名和彩铃名
		tvSinger.setText(info.getSingerName());
		music.setText(info.getToneName());
		// 赠送点击事件
		button_presentbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tInfo.handler=mHandler;
				tInfo.musicID=info.getToneID();
				// The price is in fen, shown in yuan like every other dialog. The 11 is the text
				// size in sp.
				inputTextBox("请输入被赠人的手机号码","提示：赠送彩铃<"+info.getToneName()+">需要支付"+Float.parseFloat(info.getPrice()) / 100+"元","",11,InputType.TYPE_CLASS_PHONE);
				Log.d("oooo", "=========");
			}
		});
	
		// 展开收起点击事件
		rlTitleArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only "0" becomes "1"; "1", null or any other value becomes "0", which collapses
				// the row.
				if ("0".equals(((ToneInfo) list.get((Integer) v.getTag())).getIsShowBottom())) {
					((ToneInfo) list.get((Integer) v.getTag())).setIsShowBottom("1");
				} else {
					((ToneInfo) list.get((Integer) v.getTag())).setIsShowBottom("0");
				}
				// Redrawing calls getView again, which applies the new flag to the button bar
				// below.
				notifyDataSetChanged();
			}
		});
		// Only "0" hides the bar, so a null flag leaves the row expanded.
		if ("0".equals(((ToneInfo) list.get(position)).getIsShowBottom())) {
			rlBtnArea.setVisibility(View.GONE);
		} else {
			rlBtnArea.setVisibility(View.VISIBLE);
		}
		// 删除点击事件
		button_deletebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tInfo.handler=mHandler;
				tInfo.musicID=info.getToneID();				
				tInfo.musicName=info.getToneName();
				// The dialog shows the name, while the request sends the ID stored in tInfo.
				showDeleteStorageDialog(info.getToneName());
			}
		});

		// 试听点击事件
		button_listenbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PlayerActivity.class);
				// Reads the list again at click time by the captured position, unlike the other
				// buttons, which use the info bound when the row was drawn.
				intent.putExtra("title", ((ToneInfo) list.get(position)).getToneName());
				intent.putExtra("url", ((ToneInfo) list.get(position)).getTonePreListenAddress());
				intent.putExtra("type", "storage");
				mContext.startActivity(intent);
			}
		});

		// 设为默认彩铃点击事件
		button_defaultbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tInfo.handler=mHandler;
				tInfo.musicID=info.getToneID();
				tInfo.musicName=info.getToneName();
				// Sends the request straight away, with no confirmation dialog.
				GetDataUtils.getInstance().getSendDefaultStorage(tInfo);	
			}
		});
		return convertView;
	}
	
	/**
	 * Shows a dialog with one text field using the given input type, default text and text size,
	 * built on the parent activity like the delete dialog.
	 */
	public void inputTextBox(String title,String message,String defaultText,int textSize,int inputType){
		System.out.println("00000000000000000000");
		AlertDialog.Builder alert = new AlertDialog.Builder(((Activity) mContext).getParent());
		Log.d("oooo", "-----------------------");
		alert.setTitle(title);
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.setMessage(message);
		final EditText input = new EditText(((Activity) mContext).getParent());
		input.setTextSize(textSize);
		input.setInputType(inputType);
		input.setText(defaultText);
		alert.setView(input);
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// Empty input shows a toast and sends nothing; the dialog still closes, because a
				// positive button dismisses it by default.
				if(value.length()==0){
					Toast.makeText(((Activity) mContext).getParent(), "请输入手机号码",Toast.LENGTH_SHORT).show();
				}else{
					// Adds the phone number to the handler and tone ID that the gift button
					// already stored in the shared tInfo.
					tInfo.PhoneNumber=value;					
					GetDataUtils.getInstance().getSendUserStorage(tInfo);}
			}
		}).show();
	}
}
