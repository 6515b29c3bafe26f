/*
 * Handles a tap on a row's title area. It finds the row through the view's position tag and flips
 * isShowBottom between "0" and "1", treating a missing value as shown. It then refreshes so
 * getView hides or shows the button area.
 */
package com.fenbenor.view;

import android.view.View;

import java.util.HashMap;

class ToggleBottomClickListener implements View.OnClickListener {
	final MusicLibAdapter adapter;

	ToggleBottomClickListener(MusicLibAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		System.out.println((String) ((HashMap) adapter.data.get((Integer) v.getTag()))
				.get("isShowBottom"));
		// 控制是否显示下面的删除
		if ("0".equals((String) ((HashMap) adapter.data.get((Integer) v.getTag()))
				.get("isShowBottom"))) {
			// 待显示
			((HashMap) adapter.data.get((Integer) v.getTag())).put(
					"isShowBottom", "1");
		} else {
			((HashMap) adapter.data.get((Integer) v.getTag())).put(
					"isShowBottom", "0");
		}
		adapter.notifyDataSetChanged();
	}
}
