/*
 * Binds a list of song rows to item views and gives each row's buttons small listener classes that
 * play the song, delete it, show or hide its buttons, or set it as a system sound. Each getView
 * call tags the row's areas with its position and creates listeners that hold that position or the
 * row map. Those listeners later read data, call back into the adapter, and call
 * notifyDataSetChanged. Setting a sound goes through getUri, which registers the file in the
 * MediaStore, and then the setMy* methods, while strs collects the chosen kinds for setToast.
 * tInfo is shared with the phone-number dialog opened by inputTextBox.
 */
package com.fenbenor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Lists rows held as HashMaps with String keys "name", "path", "type" and "isShowBottom". Layouts,
 * ids and drawables are looked up by name in the FenbeNorInterface app context's package. mContext
 * must be an Activity with a parent, because dialogs and toasts are built on getParent().
 */
public class MusicLibAdapter extends BaseAdapter {
	/**
	 * Listeners index this list by the position captured at bind time, so any removal must be
	 * followed by notifyDataSetChanged to rebind positions.
	 */
	public List data;
	public Context mContext;
	EditText edit;
	/**
	 * Labels of the sound kinds chosen in the latest set-as dialog; RingtoneClickListener empties
	 * it before each dialog and RingtoneConfirmListener appends to it.
	 */
	String strs = "";
	/**
	 * Created once per adapter; PhoneInputListener writes PhoneNumber into this same instance
	 * before sending it.
	 */
	TempInfo tInfo;

	public MusicLibAdapter(Context context, List data) {
		super();
		mContext = context;
		this.data = data;
		tInfo = new TempInfo();
	}

	/**
	 * Asks before deleting the row at position, showing its type and its name without ".mp3". Confirm deletes
	 * the file and the row; cancel only closes the dialog.
	 */
	final void showDeleteStorageDialog(HashMap map, int position) {
        mContext.getResources().getString(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("app_name","string", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		new AlertDialog.Builder(((Activity) mContext).getParent()).setTitle("友情提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						"您确定要删除" + (String) map.get("type") + "<"
								+ ((String) map.get("name")).replace(".mp3","")
								+ ">吗？")
				.setPositiveButton("确定",
						new ConfirmDeleteListener(this, map, position)).setNegativeButton("取消",
						new CancelListener(this))

				.show();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the row map; code that needs the row
		// reads data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes when an earlier row is removed.
		return position;
	}

	/**
	 * Registers path as an audio entry flagged as ringtone, notification, alarm and music, and
	 * returns its new MediaStore Uri. The title is the file name without ".mp3", e.g.
	 * /sdcard/a/song.mp3 gives the title song.
	 */
	public Uri getUri(String path) {
		File file = new File(path);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file.getName().replace(".mp3",""));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
				.getAbsolutePath());
		// 把不需要的记录删除
		mContext.getContentResolver().delete(uri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { file.getAbsolutePath() });
		// The insert runs after the delete, so the file ends up with one fresh entry that carries
		// these flags; the returned Uri is what the setMy* methods store.
		Uri newUri = mContext.getContentResolver().insert(uri, values);
		return newUri;
	}

	/**
	 * Inflates a new item view on each call and creates fresh listeners for this position, so a
	 * rebind after notifyDataSetChanged replaces listeners that hold old positions.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("cm_ck_mymusic_listview_item","layout", FenbeNorInterface.getInstance().getAppContext().getPackageName()), null);
		// 设置内容
		TextView tvSingerName = (TextView) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("tvSingerName_mlist","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		TextView tvMusicName = (TextView) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("tvMusicName_mlist","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton btDefault = (ImageButton) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btmusic_default","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton btDelete = (ImageButton) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btmusic_del","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		ImageButton btPlay = (ImageButton) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btmusic_play","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		RelativeLayout titlearea = (RelativeLayout) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("titlearea_music","id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		RelativeLayout btnarea = (RelativeLayout) view.findViewById(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("btnarea_music", "id", FenbeNorInterface.getInstance().getAppContext().getPackageName()));

		// ToggleBottomClickListener reads the titlearea tag back to find its row; both areas get
		// the same position.
		titlearea.setTag(position);
		btnarea.setTag(position);
		HashMap map = (HashMap) data.get(position);
		tvMusicName.setText(((String) map.get("name")).replace(".mp3",""));
		// Example: path /music/song.mp3 with name song.mp3 leaves /music/ on the singer line.
		tvSingerName.setText(((String) map.get("path")).replace((String) map.get("name"), "").trim());// 歌曲路径字段作为歌手显示

		titlearea.setOnClickListener(new ToggleBottomClickListener(this));
		
		// Only the exact string "0" hides the button area, so a missing or other value shows it;
		// this matches the toggle listener, which treats anything but "0" as shown.
		if("0".equals(((HashMap) data.get(position)).get("isShowBottom"))){
			btnarea.setVisibility(View.GONE);
		}else{
			btnarea.setVisibility(View.VISIBLE);
		}
		
		// Rows of type "振铃" get different delete and play backgrounds; other types keep the
		// layout's defaults.
		if ("振铃".equals(map.get("type"))) {
			btDelete.setBackgroundResource(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("cm_ck_zldel", "drawable", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		}
		btDelete.setOnClickListener(new DeleteClickListener(this,map,position));
		if ("振铃".equals(map.get("type"))) {
			btPlay.setBackgroundResource(FenbeNorInterface.getInstance().getAppContext().getResources().getIdentifier("cm_ck_zlplay", "drawable", FenbeNorInterface.getInstance().getAppContext().getPackageName()));
		}
		
		// The play listener keeps only the position and reads the row from data when clicked,
		// while the delete and ringtone listeners keep the map itself.
		btPlay.setOnClickListener(new PlayClickListener(this,position));
		
		btDefault.setOnClickListener(new RingtoneClickListener(this,map));

		return view;
	}

	/**
	 * Shows a dialog with one EditText preset to initValue, size and inputType; confirming hands
	 * the text to PhoneInputListener, and the dialog has no cancel button.
	 */
	public void inputTextBox(String dialogTitle, String dialogTip,
			String initValue, int size, int inputType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				((Activity) mContext).getParent());
		Log.d("oooo", "-----------------------");
		builder.setTitle(dialogTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(dialogTip);
		EditText input = new EditText(((Activity) mContext).getParent());
		input.setTextSize(size);
		input.setInputType(inputType);
		input.setText(initValue);
		builder.setView(input);
		builder.setPositiveButton("确定", new PhoneInputListener(this,input)).show();
	}

	/**
	 * Each setMy* method stores uri as the system default for one sound kind through
	 * RingtoneManager, which needs permission to write system settings.
	 */
	public void setMyAlarm(Uri uri) {
		RingtoneManager.setActualDefaultRingtoneUri(mContext,
				RingtoneManager.TYPE_ALARM, uri);
	}

	public void setMyNotification(Uri uri) {
		RingtoneManager.setActualDefaultRingtoneUri(mContext,
				RingtoneManager.TYPE_NOTIFICATION, uri);
	}

	public void setMyRingtone(Uri uri) {
		RingtoneManager.setActualDefaultRingtoneUri(mContext,
				RingtoneManager.TYPE_RINGTONE, uri);
	}

	/**
	 * Shows param inside fixed text in a short toast on the parent Activity;
	 * RingtoneConfirmListener calls it only when at least one kind was set.
	 */
	public void setToast(String param) {
		Toast.makeText(((Activity) mContext).getParent(),
				"\ufffd\ufffd\ufffd\ufffd" + param + "\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd",
				Toast.LENGTH_SHORT).show();
	}

}
