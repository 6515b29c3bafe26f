package com.fenbenor.view;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fenbenor.utils.GetDataUtils;

/**
 * 获取输入的手机号并把它请求下来
 *
 */
class PhoneInputListener implements DialogInterface.OnClickListener {
	private final EditText input;
	final MusicLibAdapter adapter;

	PhoneInputListener(MusicLibAdapter musiclibadapter, EditText edittext) {
		adapter = musiclibadapter;
		input = edittext;
	}

	/**
	 * The typed text is stored unchanged, even when empty, in the adapter's shared tInfo before
	 * sending.
	 */
	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		String s = input.getText().toString();
		adapter.tInfo.PhoneNumber = s;
		GetDataUtils.getInstance().getSendUserStorage(adapter.tInfo);
	}
}
