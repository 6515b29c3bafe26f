/*
 * Hosts three tabs with the tags RECOMMENDONE, RECOMMENDTWO and RECOMMENDTHREE, holding
 * MusicActivity, StorageActivity and DownloadMusicActivity. A RadioGroup selects the tab.
 * lastRadioButton tracks which button carries the highlight drawable, so the old highlight can be
 * removed when another button is checked. All layouts, views and drawables are looked up by
 * resource name at run time.
 */
package com.fenbenor.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 类名称：MusicLibraryActivity
 * 类描述：专门用于实现用户标签切换
 */
@SuppressWarnings("deprecation")
public class MusicLibraryActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	private TabHost mHost;
	private RadioGroup radioGroup;
	private RadioButton radioButton0;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * Points to the button that currently shows the highlight and starts as radioButton0;
	 * onCheckedChanged must never find it null.
	 */
	private RadioButton lastRadioButton;
	public void clearBackground(RadioButton r)
	{
		r.setBackgroundColor(Color.TRANSPARENT); 
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		// Ids are compared with values looked up by name, so a checked id matching none of the
		// three buttons leaves the tab and highlight unchanged.
		if (checkedId==getResources().getIdentifier("music_radio_button0", "id", getPackageName())) {
			mHost.setCurrentTabByTag("RECOMMENDONE");
			// The old button is cleared before lastRadioButton is reassigned. In the other order
			// the newly highlighted button would be cleared. Example: going from button0 to
			// button2 makes button0 transparent, gives button2 the drawable and shows
			// RECOMMENDTHREE.
			clearBackground(lastRadioButton);
			lastRadioButton=radioButton0;
			lastRadioButton.setBackgroundResource(getResources().getIdentifier("cm_ck_top_represent", "drawable", getPackageName()));
		} else if (checkedId==getResources().getIdentifier("music_radio_button1", "id", getPackageName())) {
			mHost.setCurrentTabByTag("RECOMMENDTWO");
			clearBackground(lastRadioButton);
			lastRadioButton=radioButton1;
			lastRadioButton.setBackgroundResource(getResources().getIdentifier("cm_ck_top_represent", "drawable", getPackageName()));
		} else if (checkedId==getResources().getIdentifier("music_radio_button2", "id", getPackageName())) {
			mHost.setCurrentTabByTag("RECOMMENDTHREE");
			clearBackground(lastRadioButton);
			lastRadioButton=radioButton2;
			lastRadioButton.setBackgroundResource(getResources().getIdentifier("cm_ck_top_represent", "drawable", getPackageName()));
			
		} 
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("cm_ck_music_lib_tab", "layout", getPackageName()));
		mHost = getTabHost();
		// These tags must match the strings passed to setCurrentTabByTag in onCheckedChanged.
		mHost.addTab(mHost.newTabSpec("RECOMMENDONE")
                .setIndicator("RECOMMENDONE")
                .setContent(new Intent(this,MusicActivity.class)));
		
		mHost.addTab(mHost.newTabSpec("RECOMMENDTWO")
                .setIndicator("RECOMMENDTWO")
                .setContent(new Intent(this,StorageActivity.class)));
		
		mHost.addTab(mHost.newTabSpec("RECOMMENDTHREE")
                .setIndicator("RECOMMENDTHREE")
                .setContent(new Intent(this,DownloadMusicActivity.class)));
		radioGroup = (RadioGroup) findViewById(getResources().getIdentifier("music_radio", "id", getPackageName()));
		radioButton0 = (RadioButton) findViewById(getResources().getIdentifier("music_radio_button0", "id", getPackageName()));
		radioButton1 = (RadioButton) findViewById(getResources().getIdentifier("music_radio_button1", "id", getPackageName()));
		radioButton2 = (RadioButton) findViewById(getResources().getIdentifier("music_radio_button2", "id", getPackageName()));
		// Set before the listener is attached, because onCheckedChanged dereferences it on the
		// first change.
		lastRadioButton=radioButton0;
		radioGroup.setOnCheckedChangeListener(this);
	}
}
