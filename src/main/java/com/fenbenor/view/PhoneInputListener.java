/*
 * Handles the confirm button of the inputTextBox dialog. It stores the typed text as PhoneNumber
 * in the adapter's shared tInfo and passes that bean to GetDataUtils to be sent.
 */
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

	PhoneInputListener(MusicLibAdapter adapter, EditText input) {
		this.adapter = adapter;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String s = input.getText().toString();
		adapter.tInfo.PhoneNumber = s;
		GetDataUtils.getInstance().getSendUserStorage(adapter.tInfo);
	}
}
